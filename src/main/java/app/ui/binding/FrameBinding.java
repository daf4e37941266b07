/*
 * Wraps a FrameLayout root from the plain frame layout, with no child lookups, so the binding only
 * exposes the container. The inflate overloads fill in the default layout, a null parent and
 * attaching, in that order, before the four-argument form inflates with inflateRoot and calls
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

public final class FrameBinding extends ViewBinder {
    public FrameLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public FrameBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The given view wins over the parent; the cast throws ClassCastException for anything but
        // a FrameLayout, and a null root is kept.
        rootView = (FrameLayout) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public FrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_frame);
    }

    @Override
    @NonNull
    public FrameBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public FrameBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FrameBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
