/*
 * Wraps a layout whose root view is itself an ImageView, so the single icon field is also the
 * root. Each inflate overload fills in one default and passes down: the association item layout,
 * then a null container, then attach true. The chain ends in inflateRoot followed by bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdatix.R;

public final class AssociationItemHolder extends ViewBinder {

    public ImageView icon;

    @Override
    public View getRoot() {
        return this.icon;
    }

    @Override
    public AssociationItemHolder bind(View root, View container, int rootFlags) {
        // Prefers the inflated root and falls back to the container; whichever is chosen must be
        // an ImageView or the cast throws ClassCastException.
        this.icon = (ImageView) (root != null ? root : container);
        return this;
    }

    @Override
    public AssociationItemHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_setting_association_item);
    }

    @Override
    public AssociationItemHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public AssociationItemHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public AssociationItemHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
