package app.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import app.dialog.BaseDialog;
import app.ui.binding.DialogUseFolderBinding;

/**
 * Explains why folder access is asked for; the confirming button runs the positive listener (go on
 * to the system picker) and the cancel button the negative one.
 */
public class AuthorizeDialog extends BaseDialog<DialogUseFolderBinding> {
    public Spanned message;

    public AuthorizeDialog(Context context) {
        super(context);
    }

    public AuthorizeDialog setMessage(Spanned message) {
        this.message = message;
        return this;
    }

    @Override
    public AuthorizeDialog setNegativeListener(View.OnClickListener listener) {
        super.setNegativeListener(listener);
        return this;
    }

    @Override
    public AuthorizeDialog setPositiveListener(View.OnClickListener listener) {
        super.setPositiveListener(listener);
        return this;
    }

    @Override
    public void setupViews() {
        if (message != null) {
            mBinding.dlgUseFolderContent.setText(message);
        }
        bindNegativeClick(mBinding.dlgTwo.dlgTwoBtnCancel);
        bindPositiveClick(mBinding.dlgTwo.dlgTwoBtnSure);
    }

    @Override
    public void setupData() {
    }
}
