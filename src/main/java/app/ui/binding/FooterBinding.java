/*
 * Wraps the root of the recycler footer layout, a FooterLayout, with no child lookups. The inflate
 * overloads add the default layout, a null parent and attaching to the parent in turn before the
 * four-argument form inflates with inflateRoot and calls bind.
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

public final class FooterBinding extends ViewBinder {
    public FooterLayout rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public FooterBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // A null view falls back to the parent; the cast throws ClassCastException for a view that
        // is not a FooterLayout, while a null passes and leaves rootView null.
        rootView = (FooterLayout) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public FooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_recycle_footer);
    }

    @Override
    @NonNull
    public FooterBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public FooterBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FooterBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
