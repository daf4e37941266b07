/*
 * Keeps typed references to a two-button row, a LinearLayout holding a cancel and a sure button,
 * used as a nested part by dialog bindings. The inflate overloads chain down to the four-argument
 * form, which inflates via inflateRoot and passes the view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;

public final class TwoBtnBinding extends ViewBinder {
    public LinearLayout rootView;

    public CustomTextView dlgTwoBtnCancel;

    public CustomTextView dlgTwoBtnSure;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public TwoBtnBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // A null view lets the parent serve as the root; with both null the lookups below throw
        // NullPointerException.
        rootView = (LinearLayout) (view != null ? view : parent);

        // Either lookup returns null if the layout lacks the id and is cast to CustomTextView on
        // assignment.
        dlgTwoBtnCancel = rootView
            .findViewById(R.id.dlg_two_btn_cancel);

        dlgTwoBtnSure = rootView
            .findViewById(R.id.dlg_two_btn_sure);

        return this;
    }

    @Override
    @NonNull
    public TwoBtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_two_btn);
    }

    @Override
    @NonNull
    public TwoBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public TwoBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public TwoBtnBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
