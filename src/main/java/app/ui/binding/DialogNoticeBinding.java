/*
 * Keeps typed references to a notice dialog with a title, a content text and two nested button
 * parts, one with two buttons and one with a single button. The inflate overloads fill in defaults
 * one at a time until the four-argument form builds the view with inflateRoot and passes it to
 * bind, which resolves each child by id into a public field.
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

public final class DialogNoticeBinding extends ViewBinder {
    public LinearLayout rootView;

    public TextView dlgNoticeContent;

    public TwoBtnBinding dlgTwo;

    public SingleBtnBinding dlgSingle;

    public TextView dlgNoticeTitle;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public DialogNoticeBinding bind(@Nullable View view, @Nullable View parent, int rootFlags) {
        // With a null view the parent becomes the root; a root that is not a LinearLayout throws
        // ClassCastException here.
        rootView = (LinearLayout) (view != null ? view : parent);

        dlgNoticeTitle = rootView
            .findViewById(R.id.dlg_notice_title);

        dlgNoticeContent = rootView
            .findViewById(R.id.dlg_notice_content);

        // Both nested bindings are created anew on each bind, so calling bind again replaces them
        // rather than reusing the old objects.
        dlgTwo = new TwoBtnBinding().attach(rootView.findViewById(R.id.dlg_two_btn));

        dlgSingle = new SingleBtnBinding().attach(rootView.findViewById(R.id.dlg_single_btn));

        return this;
    }

    @Override
    @NonNull
    public DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_notice);
    }

    @Override
    @NonNull
    public DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public DialogNoticeBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutRes,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
