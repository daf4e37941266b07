/*
 * Wraps the root of the horizontal recycler header layout as a HeaderLayout, the same root type as
 * the vertical header binding with a different default layout. The inflate overloads chain down to
 * the four-argument form, which inflates via inflateRoot and binds with flags 0.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.recycler.HeaderLayout;

public final class HeaderHorizontalBinding extends ViewBinder {
    public HeaderLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public HeaderHorizontalBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The parent stands in only when view is null; a root of another class fails this cast
        // with ClassCastException.
        rootView = (HeaderLayout) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public HeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_recycle_header_horizontal);
    }

    @Override
    @NonNull
    public HeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public HeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        // Going through this overload always requests attaching to the given parent.
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public HeaderHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
