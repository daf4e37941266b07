/*
 * Binds the search result layout: a LinearLayout root with an included recycler view and an
 * included banner, each wrapped in its own binder. The inflate overloads chain through a default
 * layout, a null parent and attachment to ViewBinder.inflateRoot. bind sets the root first and
 * then builds the two nested binders from it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatix.R;

public final class SearchResultHolder extends ViewBinder {
    public LinearLayout root;
    public RecycleViewBinding recyclerBinder;
    public BannerHolder bannerBinder;

    @Override
    public SearchResultHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_search_result);
    }

    @Override
    public SearchResultHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public SearchResultHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public SearchResultHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public SearchResultHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
        // Both includes must be looked up after root is set, since each lookup runs on this.root;
        // a missing id hands null to attach.
        this.recyclerBinder = new RecycleViewBinding().attach(this.root.findViewById(R.id.layout_recycleview));
        this.bannerBinder = new BannerHolder().attach(this.root.findViewById(R.id.banner_layout));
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
