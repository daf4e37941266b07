/*
 * Wraps the root of the recycler header layout, a HeaderLayout, without looking up any children.
 * Each inflate overload supplies one default until the four-argument form inflates through
 * inflateRoot and hands the view to bind.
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

public final class HeaderBinding extends ViewBinder {
    public HeaderLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public HeaderBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // Only a null view lets the parent become the root; a view that is not a HeaderLayout
        // throws ClassCastException, while a null one is stored and getRoot then returns null.
        rootView = (HeaderLayout) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_recycle_header);
    }

    @Override
    @NonNull
    public HeaderBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public HeaderBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public HeaderBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
