/*
 * Wraps a CustomRecyclerView that is itself the root of the recycler layout, with no child
 * lookups. The inflate overloads chain down to the four-argument form, which inflates via
 * inflateRoot and binds the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.recycler.CustomRecyclerView;

public final class RecycleViewBinding extends ViewBinder {
    public CustomRecyclerView root;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public RecycleViewBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // A null view falls back to the parent; a root of another class throws ClassCastException,
        // and a null root is kept.
        root = (CustomRecyclerView) (view != null ? view : parent);
        return this;
    }

    @Override
    @NonNull
    public RecycleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.layout_recycleview);
    }

    @Override
    @NonNull
    public RecycleViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public RecycleViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public RecycleViewBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The local root shadows the field, which is set only inside bind.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
