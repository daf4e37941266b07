/*
 * Holds string resource ids and style flags set through chainable setters, then applies them to
 * the notice layout in setupViews. The layout has both a single-button row and a two-button row.
 * This dialog hides the single one and wires the two buttons to the base dialog's negative and
 * positive handling.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import app.dialog.BaseDialog;
import app.ui.binding.DialogNoticeBinding;

/**
 * Confirm dialog: an optional title, a message and two buttons. The cancel-side button shows the
 * negative text and runs the negative listener; the confirming button shows the positive text and
 * runs the positive listener. Either button closes the dialog.
 */
public class MessageDialog extends BaseDialog<DialogNoticeBinding> {
    /**
     * Resource ids where 0 means unset: the title is then hidden, and the other texts keep the
     * layout's defaults.
     */
    public int titleRes = 0;
    public int contentRes = 0;
    public int negativeRes = 0;
    public int positiveRes = 0;
    public boolean centered = false;
    public boolean boldContent = false;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public MessageDialog setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public MessageDialog setNegativeRes(int negativeRes) {
        this.negativeRes = negativeRes;
        return this;
    }

    public MessageDialog setPositiveRes(int positiveRes) {
        this.positiveRes = positiveRes;
        return this;
    }

    public MessageDialog setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public MessageDialog setBoldContent(boolean boldContent) {
        this.boldContent = boldContent;
        return this;
    }

    @Override
    public void setupViews() {
        // GONE rather than INVISIBLE, so an absent title takes no space in the layout.
        if (titleRes != 0) {
            mBinding.dlgNoticeTitle.setText(titleRes);
            mBinding.dlgNoticeTitle.setVisibility(View.VISIBLE);
        } else {
            mBinding.dlgNoticeTitle.setVisibility(View.GONE);
        }
        if (contentRes != 0) {
            mBinding.dlgNoticeContent.setText(contentRes);
        }
        // Both flags change the view only when true; false leaves the layout's gravity and
        // typeface as they are.
        if (centered) {
            mBinding.dlgNoticeContent.setGravity(Gravity.CENTER);
        }
        if (boldContent) {
            mBinding.dlgNoticeContent.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mBinding.dlgSingle.rootView.setVisibility(View.GONE);
        if (negativeRes != 0) {
            mBinding.dlgTwo.dlgTwoBtnCancel.setText(negativeRes);
        }
        if (positiveRes != 0) {
            mBinding.dlgTwo.dlgTwoBtnSure.setText(positiveRes);
        }
        bindNegativeClick(mBinding.dlgTwo.dlgTwoBtnCancel);
        bindPositiveClick(mBinding.dlgTwo.dlgTwoBtnSure);
    }

    @Override
    public void setupData() {
    }
}
