/*
 * Sets the contract the holders extend: four inflate overloads that return the holder, a bind that
 * resolves views from a root, and accessors for the root and a view type. inflateRoot performs the
 * shared inflation, and attach binds a subtree that is already inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBinder {
    public int flags;

    public abstract <T> T inflate(LayoutInflater inflater);

    public abstract <T> T inflate(LayoutInflater inflater, int resource);

    public abstract <T> T inflate(LayoutInflater inflater, int resource, ViewGroup parent);

    public abstract <T> T inflate(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent);

    /**
     * Inflates detached and then adds the view to the parent when asked, so the layout's own root
     * comes back, never the parent.
     */
    public static View inflateRoot(LayoutInflater inflater, int resource, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching still lets the parent supply layout
        // params to the new root.
        View root = inflater.inflate(resource, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return root;
    }

    public <T> T attach(View rootView) {
        // A null parent gives bind no fallback, so rootView is the only source of the root.
        bind(rootView, null, 0);
        return (T) this;
    }

    public abstract <T> T bind(View rootView, View rootParent, int rootFlags);

    public abstract int getViewType();

    public abstract View getRoot();

    public static abstract class ViewAttacher {
        public int flags;

        public abstract <T> T bind(View rootView, View rootParent, int rootFlags);

        public abstract View getRoot();
    }
}
