/*
 * Binds the bottom loading layout, whose root must be a BottomLoadingView, into one field. The
 * shorter inflate overloads add layout_bottom_view, a null container and attach true in turn. The
 * four-argument form inflates through inflateRoot and hands the result to bind with flags 0.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdatix.R;
import com.galdatix.recycler.BottomLoadingView;

public final class BottomLoadingHolder extends ViewBinder {

    public BottomLoadingView loadingView;

    @Override
    public View getRoot() {
        return this.loadingView;
    }

    @Override
    public BottomLoadingHolder bind(View root, View container, int rootFlags) {
        // The cast is applied to root, or to container when root is null; if both are null the
        // field is left null.
        this.loadingView = (BottomLoadingView) (root != null ? root : container);
        return this;
    }

    @Override
    public BottomLoadingHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_bottom_view);
    }

    @Override
    public BottomLoadingHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public BottomLoadingHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public BottomLoadingHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
