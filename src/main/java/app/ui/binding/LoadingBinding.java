/*
 * Keeps typed references to a loading view: a FrameLayout root with a loading image, a scroll
 * container and a text item. Every inflate overload ends in the four-argument form, which inflates
 * through inflateRoot and passes the view to bind, the only place the fields are set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.galdatix.R;
import com.galdatix.widget.icon.LoadingView;
import com.galdatix.widget.text.TopCompoundItemView;

public final class LoadingBinding extends ViewBinder {
    public FrameLayout root;

    public LoadingView loadingImg;

    public NestedScrollView scroll;

    public TopCompoundItemView text;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public LoadingBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The view argument is preferred; with it null the parent is cast to FrameLayout, and if
        // both are null the lookups below throw NullPointerException.
        root = (FrameLayout) (view != null ? view : parent);

        // Each lookup returns null when the layout lacks the id and is cast to the field's type on
        // assignment.
        loadingImg = root
            .findViewById(R.id.layout_loading_img);

        scroll = root
            .findViewById(R.id.layout_loading_scroll);

        text = root
            .findViewById(R.id.layout_loading_tv);

        return this;
    }

    @Override
    @NonNull
    public LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_loading);
    }

    @Override
    @NonNull
    public LoadingBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public LoadingBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public LoadingBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This local shadows the root field, which only bind assigns.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
