/*
 * Wraps an RLTViewPager that is itself the root of the view pager layout, with no child lookups.
 * The inflate overloads fill in the default layout, a null parent and attaching in turn, and the
 * four-argument form inflates through inflateRoot and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.widget.pager.RLTViewPager;

public final class ViewPagerBinding extends ViewBinder {
    public RLTViewPager root;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public ViewPagerBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // A null view falls back to the parent; a root of another class throws ClassCastException,
        // and a null root is kept.
        root = (RLTViewPager) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_viewpager);
    }

    @Override
    @NonNull
    public ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This local shadows the root field, set only in bind.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
