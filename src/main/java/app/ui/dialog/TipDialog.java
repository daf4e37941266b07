package app.ui.dialog;

import android.content.Context;
import android.text.Spanned;

import app.dialog.BaseDialog;
import app.ui.binding.DialogNotice2Binding;

/**
 * Tip with a link-like button: the title text, a button whose text is the message (run by the
 * positive listener) and a single closing button (run by the negative listener).
 */
public class TipDialog extends BaseDialog<DialogNotice2Binding> {
    public String title;
    public Spanned message;
    public String buttonText;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setMessage(Spanned message) {
        this.message = message;
        return this;
    }

    public TipDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    @Override
    public void setupViews() {
        if (title != null) {
            mBinding.dlgNotice2Content.setText(title);
        }
        if (message != null) {
            mBinding.dlgNotice2Btn.setText(message);
        }
        if (buttonText != null) {
            mBinding.dlgSingle.rootView.setText(buttonText);
        }
        bindPositiveClick(mBinding.dlgNotice2Btn);
        bindNegativeClick(mBinding.dlgSingle.rootView);
    }

    @Override
    public void setupData() {
    }
}
