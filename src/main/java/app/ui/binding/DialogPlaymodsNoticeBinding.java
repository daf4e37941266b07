/*
 * Keeps typed references to a notice dialog laid out in a ConstraintLayout with a header image, a
 * line, a logo, a content text and a button. Calls enter through any inflate overload, which fill
 * in the default layout, a null parent and attaching to the parent in turn, and end in the
 * four-argument form that inflates with inflateRoot and then runs bind. bind is the only place the
 * public fields are written.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdatix.R;
import com.galdatix.widget.CustomTextView;
import com.galdatix.widget.icon.RatioImageView;

public final class DialogPlaymodsNoticeBinding extends ViewBinder {
    public ConstraintLayout rootView;

    public TextView dlgPlaymodsNoticeContent;

    public CustomTextView dlgPlaymodsNoticeBtn;

    public View dlgPlaymodsNoticeLine;

    public ImageView dlgPlaymodsNoticeLogo;

    public RatioImageView dlgPlaymodsNoticeHeader;

    @Override
    public View getRoot() {
        return rootView;
    }

    @Override
    @NonNull
    public DialogPlaymodsNoticeBinding bind(@Nullable View view, @Nullable View parent,
            int rootFlags) {
        // The view argument is preferred over the parent; whichever is chosen must be a
        // ConstraintLayout or the cast throws ClassCastException.
        rootView = (ConstraintLayout) (view != null ? view : parent);

        // Each lookup searches the whole tree under the root and yields null when no view carries
        // the id; its result is cast to the field's type on assignment.
        dlgPlaymodsNoticeHeader = rootView
            .findViewById(R.id.dlg_playmods_notice_header);

        // The line is kept as a plain View, so any view class under this id is accepted.
        dlgPlaymodsNoticeLine = rootView.findViewById(R.id.dlg_playmods_notice_line);

        dlgPlaymodsNoticeLogo = rootView
            .findViewById(R.id.dlg_playmods_notice_logo);

        dlgPlaymodsNoticeContent = rootView
            .findViewById(R.id.dlg_playmods_notice_content);

        dlgPlaymodsNoticeBtn = rootView
            .findViewById(R.id.dlg_playmods_notice_btn);

        return this;
    }

    @Override
    @NonNull
    public DialogPlaymodsNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, R.layout.dlg_playmods_notice);
    }

    @Override
    @NonNull
    public DialogPlaymodsNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes) {
        return inflate(inflater, layoutRes, null);
    }

    @Override
    @NonNull
    public DialogPlaymodsNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return inflate(inflater, layoutRes, parent, true);
    }

    @Override
    @NonNull
    public DialogPlaymodsNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflateRoot(inflater, layoutRes, parent, attachToParent);
        return bind(root, parent, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
