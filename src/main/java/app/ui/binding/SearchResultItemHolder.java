/*
 * Binds one search result row: a LinearLayout holding an archive icon, a check icon, a name text,
 * and a bottom row with a use-mod text and a delete icon. The inflate overloads feed a default
 * layout, a null parent and attachment into ViewBinder.inflateRoot. bind then resolves all six
 * child fields from the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.icon.ArchiveItemView;

public final class SearchResultItemHolder extends ViewBinder {
    public LinearLayout root;
    public ArchiveItemView archiveIcon;
    public ImageView checkIcon;
    public TextView nameText;
    public LinearLayout bottomLayout;
    public CustomTextView useModText;
    public ImageView deleteIcon;

    @Override
    public SearchResultItemHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_result_item);
    }

    @Override
    public SearchResultItemHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchResultItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchResultItemHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        // To get a row sized by a list parent's layout params without adding it, pass that parent
        // with attachToParent false. inflateRoot uses the parent's params whenever a parent is
        // given.
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchResultItemHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        this.archiveIcon = this.root.findViewById(R.id.fragment_search_result_item_icon);
        this.checkIcon = this.root.findViewById(R.id.fragment_search_result_item_check);
        this.nameText = this.root.findViewById(R.id.fragment_search_result_item_name);
        this.bottomLayout = this.root.findViewById(R.id.fragment_search_result_item_bottom);
        // useModText and deleteIcon are found from the root, not from bottomLayout, so nothing
        // checks that they sit inside the bottom row.
        this.useModText = this.root.findViewById(R.id.fragment_search_result_item_use_mod);
        this.deleteIcon = this.root.findViewById(R.id.fragment_search_result_item_delete);
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
