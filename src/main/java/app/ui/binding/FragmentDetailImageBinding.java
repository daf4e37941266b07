/*
 * Keeps typed references to an image card, a CardView root holding one DetailImageView. Every
 * inflate overload ends in the four-argument form, which inflates via inflateRoot and binds the
 * result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galdatix.R;
import com.galdatix.widget.icon.DetailImageView;

public final class FragmentDetailImageBinding extends ViewBinder {
    public CardView root;

    public DetailImageView image;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    @NonNull
    public FragmentDetailImageBinding bind(@Nullable View view, @Nullable View parent,
            int rootFlags) {
        // A null view falls back to the parent; a root that is not a CardView throws
        // ClassCastException, and a null root makes the lookup below throw NullPointerException.
        root = (CardView) (view != null ? view : parent);

        // Yields null when the layout has no view with this id.
        image = root
            .findViewById(R.id.fragment_detail_layout_image_content);

        return this;
    }

    @Override
    @NonNull
    public FragmentDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_detail_layout_image);
    }

    @Override
    @NonNull
    public FragmentDetailImageBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public FragmentDetailImageBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public FragmentDetailImageBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        // The local root shadows the field of the same name, which bind assigns.
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
