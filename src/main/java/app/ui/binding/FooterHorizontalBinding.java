/*
 * Wraps the root of the horizontal recycler footer layout as a FooterLayout, the same root type as
 * the vertical footer binding but with its own default layout. All inflate overloads end in the
 * four-argument form, which inflates through inflateRoot and hands the view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.recycler.FooterLayout;

public final class FooterHorizontalBinding extends ViewBinder {
    public FooterLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public FooterHorizontalBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The parent is only used when view is null; a root of another class fails the cast with
        // ClassCastException, and a null root is stored as is.
        rootView = (FooterLayout) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public FooterHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_recycle_footer_horizontal);
    }

    @Override
    @NonNull
    public FooterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public FooterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FooterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
