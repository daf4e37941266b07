package app.ui.dialog;

import android.app.Activity;
import android.content.Context;

import app.config.manager.ConfigManager;
import app.dialog.BaseDialog;
import app.model.AppConfig;
import app.ui.binding.DialogPlaymodsNoticeBinding;

/**
 * The start-up notice: shown when the fetched config turns the notice on, with the config's text;
 * its button closes it.
 */
public class NoticeDialog extends BaseDialog<DialogPlaymodsNoticeBinding> {
    public String content;

    public NoticeDialog(Context context) {
        super(context);
    }

    public static void show(Activity activity) {
        AppConfig config = ConfigManager.getInstance().getConfig();
        if (config == null || !config.isPmPropagandaOn()) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(activity);
        dialog.content = config.pmPropagandaText;
        dialog.showDialog();
    }

    @Override
    public void setupViews() {
        if (content != null) {
            mBinding.dlgPlaymodsNoticeContent.setText(content);
        }
        bindPositiveClick(mBinding.dlgPlaymodsNoticeBtn);
    }

    @Override
    public void setupData() {
    }
}
