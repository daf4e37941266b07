package app.ui.dialog;

import android.content.Context;

import app.dialog.BaseDialog;
import app.ui.binding.LoadingDialogHolder;

/**
 * Busy indicator with an optional text; it has no buttons and is closed through DialogManager.
 */
public class LoadingDialog extends BaseDialog<LoadingDialogHolder> {
    public String text;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void setupViews() {
        if (text != null) {
            mBinding.noticeView.setText(text);
        }
    }

    @Override
    public void setupData() {
    }
}
