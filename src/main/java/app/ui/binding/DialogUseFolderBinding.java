/*
 * Keeps typed references to a dialog with a content text and a nested two-button part. The inflate
 * overloads add one default each, down to the four-argument form that inflates via inflateRoot and
 * binds the result with flags 0.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

public final class DialogUseFolderBinding extends ViewBinder {
    public LinearLayout rootView;

    public TextView dlgUseFolderContent;

    public TwoBtnBinding dlgTwo;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public DialogUseFolderBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // If view is null the parent is cast and used as the root; when both are null the lookup
        // below throws NullPointerException.
        rootView = (LinearLayout) (view != null ? view : parent);

        dlgUseFolderContent = rootView
            .findViewById(R.id.dlg_use_folder_content);

        // The two-button part is looked up by id and wrapped in a new TwoBtnBinding each time bind
        // runs.
        dlgTwo = new TwoBtnBinding().attach(rootView.findViewById(R.id.dlg_two_btn));

        return this;
    }

    @Override
    @NonNull
    public DialogUseFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_use_folder);
    }

    @Override
    @NonNull
    public DialogUseFolderBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public DialogUseFolderBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        // Passing a parent through this overload always asks for the view to be attached to it.
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public DialogUseFolderBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
