/*
 * Binds the init screen layout, whose top-level FrameLayout is the only view kept. The inflate
 * overloads default the layout, a null parent and attachment, then inflate through
 * ViewBinder.inflateRoot and pass the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdatix.R;

public final class InitHolder extends ViewBinder {
    public FrameLayout root;

    @Override
    public InitHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_init);
    }

    @Override
    public InitHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public InitHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public InitHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public InitHolder bind(View rootView, View rootParent, int rootFlags) {
        // Any view passed in must be a FrameLayout, or this cast throws ClassCastException; no
        // child lookups follow.
        this.root = (FrameLayout) (rootView != null ? rootView : rootParent);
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
