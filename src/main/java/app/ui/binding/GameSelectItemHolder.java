/*
 * Binds one row of the game selection list: an icon, text for name, version and package name, and
 * a select indicator, all inside a LinearLayout root. bind resolves each child by id from the
 * root. The default inflate path uses dlg_game_select_item with no container and attach true.
 * getViewType returns the constant 1, not anything derived from the bound item.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatix.R;

public final class GameSelectItemHolder extends ViewBinder {

    public LinearLayout root;

    public ImageView icon;

    public TextView name;

    public TextView version;

    public TextView packageName;

    public ImageView select;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public GameSelectItemHolder bind(View root, View container, int rootFlags) {
        // The chosen view must be a LinearLayout, and every lookup that follows searches under it.
        // A row layout that lacks one of these ids leaves that field null, because findViewById
        // returns null for an absent id.
        this.root = (LinearLayout) (root != null ? root : container);
        this.icon = this.root.findViewById(R.id.dlg_game_select_item_icon);
        this.name = this.root.findViewById(R.id.dlg_game_select_item_name);
        this.version = this.root.findViewById(R.id.dlg_game_select_item_version);
        this.packageName = this.root.findViewById(R.id.dlg_game_select_item_package);
        this.select = this.root.findViewById(R.id.dlg_game_select_item_select);
        return this;
    }

    @Override
    public GameSelectItemHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_game_select_item);
    }

    @Override
    public GameSelectItemHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public GameSelectItemHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public GameSelectItemHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
