/*
 * Holds only the top-level LinearLayout of the permission layout. The inflate overloads default
 * the layout, a null parent and attachment, then inflate via ViewBinder.inflateRoot and give the
 * view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdatix.R;

public final class PermissionHolder extends ViewBinder {
    public LinearLayout root;

    @Override
    public PermissionHolder inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_permission_layout);
    }

    @Override
    public PermissionHolder inflate(LayoutInflater inflater, int resource) {
        return this.inflate(inflater, resource, null);
    }

    @Override
    public PermissionHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent) {
        return this.inflate(inflater, resource, parent, true);
    }

    @Override
    public PermissionHolder inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        // The parent goes to bind as its fallback, but inflateRoot returns the inflated view, so
        // that fallback is not reached from this path.
        return this.bind(inflateRoot(inflater, resource, parent, attachToParent), parent, 0);
    }

    @Override
    public PermissionHolder bind(View rootView, View rootParent, int rootFlags) {
        this.root = (LinearLayout) (rootView != null ? rootView : rootParent);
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
