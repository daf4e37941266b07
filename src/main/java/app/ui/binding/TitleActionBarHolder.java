/*
 * Binds the title action bar, an AppBarLayout root with a CustomToolBar inside; it has the same
 * shape as the search bar holder minus the search input. The inflate overloads step down from
 * actionbar_title_layout to a null container and attach true, finishing in inflateRoot plus bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.galdatix.R;
import com.galdatix.widget.CustomToolBar;

public final class TitleActionBarHolder extends ViewBinder {

    public AppBarLayout appBar;

    public CustomToolBar toolbar;

    @Override
    public View getRoot() {
        return this.appBar;
    }

    @Override
    public TitleActionBarHolder bind(View root, View container, int rootFlags) {
        // root wins over container when both are given; the chosen view must be an AppBarLayout
        // and contain the title toolbar id, or toolbar stays null.
        this.appBar = (AppBarLayout) (root != null ? root : container);
        this.toolbar = this.appBar.findViewById(R.id.actionbar_title_layout_toolbar);
        return this;
    }

    @Override
    public TitleActionBarHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.actionbar_title_layout);
    }

    @Override
    public TitleActionBarHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public TitleActionBarHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public TitleActionBarHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
