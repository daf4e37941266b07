/*
 * Binds the game selection dialog layout: a LinearLayout root, a PagerTabLayout for the content,
 * and a two-button row wrapped in its own TwoBtnBinding. Calling inflate with just an inflater
 * picks dlg_game_select. The remaining overloads then supply a null container and attach true
 * before inflateRoot and bind run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatix.R;
import com.galdatix.widget.PagerTabLayout;

public final class GameSelectHolder extends ViewBinder {

    public LinearLayout root;

    public PagerTabLayout tabLayout;

    public TwoBtnBinding buttons;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public GameSelectHolder bind(View root, View container, int rootFlags) {
        this.root = (LinearLayout) (root != null ? root : container);
        this.tabLayout = this.root.findViewById(R.id.dlg_game_select_content);
        // The button row is found by id and handed to a new TwoBtnBinding, so the dialog's layout
        // must include the dlg_two_btn view.
        this.buttons = new TwoBtnBinding().attach(this.root.findViewById(R.id.dlg_two_btn));
        return this;
    }

    @Override
    public GameSelectHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_game_select);
    }

    @Override
    public GameSelectHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public GameSelectHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public GameSelectHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
