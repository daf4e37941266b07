package app.ui.dialog;

import android.content.Context;
import android.text.Spanned;

import app.dialog.BaseDialog;
import app.ui.binding.DialogNotice2Binding;

/**
 * Tip with a link-like button: the content text, a button whose text is the link text (run by the
 * positive listener) and a single closing button (run by the negative listener).
 */
public class TipDialog extends BaseDialog<DialogNotice2Binding> {
    public String content;
    public Spanned linkText;
    public String buttonText;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog setLinkText(Spanned linkText) {
        this.linkText = linkText;
        return this;
    }

    public TipDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    @Override
    public void setupViews() {
        if (content != null) {
            mBinding.dlgNotice2Content.setText(content);
        }
        if (linkText != null) {
            mBinding.dlgNotice2Btn.setText(linkText);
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
