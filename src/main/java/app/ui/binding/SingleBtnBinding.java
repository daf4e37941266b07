/*
 * Wraps a single button whose root view is itself a CustomTextView, and serves as the nested part
 * that the notice dialog bindings create in their bind. The inflate overloads fill in one default
 * each before the four-argument form inflates with inflateRoot and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;

public final class SingleBtnBinding extends ViewBinder {
    public CustomTextView rootView;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public SingleBtnBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The given view is preferred over the parent; a root that is not a CustomTextView throws
        // ClassCastException, and a null one is stored as is.
        rootView = (CustomTextView) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public SingleBtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_single_btn);
    }

    @Override
    @NonNull
    public SingleBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public SingleBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public SingleBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
