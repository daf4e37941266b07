/*
 * Binds the search action bar: an AppBarLayout root holding a CustomToolBar and a SearchInputView.
 * getRoot returns the app bar. The inflate overloads default to actionbar_search_layout, a null
 * container and attach true before inflating and binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.galdatix.R;
import com.galdatix.widget.CustomToolBar;
import com.galdatix.widget.SearchInputView;

public final class SearchActionBarHolder extends ViewBinder {

    public AppBarLayout appBar;

    public CustomToolBar toolbar;

    public SearchInputView searchInput;

    @Override
    public View getRoot() {
        return this.appBar;
    }

    @Override
    public SearchActionBarHolder bind(View root, View container, int rootFlags) {
        // The root view, or the container when root is null, must be an AppBarLayout. The toolbar
        // and search input are then found beneath it by id, and each is null if the layout lacks
        // its id.
        this.appBar = (AppBarLayout) (root != null ? root : container);
        this.toolbar = this.appBar.findViewById(R.id.actionbar_search_layout_toolbar);
        this.searchInput = this.appBar.findViewById(R.id.actionbar_search_layout_input);
        return this;
    }

    @Override
    public SearchActionBarHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.actionbar_search_layout);
    }

    @Override
    public SearchActionBarHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public SearchActionBarHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public SearchActionBarHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
