/*
 * Holds the FrameLayout that is the banner layout's root and returns it from getRoot. Calling
 * inflate with only an inflater resolves to banner_layout, no container and attach true, and the
 * inflated view is then bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdatix.R;

public final class BannerHolder extends ViewBinder {

    public FrameLayout root;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public BannerHolder bind(View root, View container, int rootFlags) {
        // If root is null the container is used instead, so it must itself be a FrameLayout; no
        // child views are looked up.
        this.root = (FrameLayout) (root != null ? root : container);
        return this;
    }

    @Override
    public BannerHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.banner_layout);
    }

    @Override
    public BannerHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public BannerHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public BannerHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
