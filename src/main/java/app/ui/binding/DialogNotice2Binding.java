/*
 * Keeps typed references to the views of a notice dialog made of a content text, a button and a
 * nested single-button part. Each inflate overload supplies one default and delegates to the next,
 * ending in the four-argument form that builds the view with inflateRoot and passes it to bind.
 * bind picks the root, looks each child up by id and stores it in a public field, so the fields
 * hold null until bind has run.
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
import com.galdatix.widget.CustomTextView;

public final class DialogNotice2Binding extends ViewBinder {
    public LinearLayout rootView;

    public TextView dlgNotice2Content;

    public CustomTextView dlgNotice2Btn;

    public SingleBtnBinding dlgSingle;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public DialogNotice2Binding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // The given view takes priority and the parent is only the fallback root; the cast throws
        // ClassCastException for a root that is not a LinearLayout, and with both null the lookups
        // below throw NullPointerException.
        rootView = (LinearLayout) (view != null ? view : parent);

        dlgNotice2Content = rootView
            .findViewById(R.id.dlg_notice_2_content);

        dlgSingle = new SingleBtnBinding().attach(rootView.findViewById(R.id.dlg_single_btn));

        dlgNotice2Btn = rootView
            .findViewById(R.id.dlg_notice_2_btn);

        return this;
    }

    @Override
    @NonNull
    public DialogNotice2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_notice_2);
    }

    @Override
    @NonNull
    public DialogNotice2Binding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public DialogNotice2Binding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public DialogNotice2Binding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
