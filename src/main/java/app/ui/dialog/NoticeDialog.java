package app.ui.dialog;

import android.app.Activity;
import android.content.Context;

import app.config.manager.ConfigManager;
import app.dialog.BaseDialog;
import app.model.AppConfig;
import app.ui.dimen.ModActions;
import app.ui.binding.DialogPlaymodsNoticeBinding;

/**
 * The start-up notice: shown when the fetched config turns the notice or auto copy on, with the
 * config's texts; its button closes it.
 */
public class NoticeDialog extends BaseDialog<DialogPlaymodsNoticeBinding> {
    public String content;

    public NoticeDialog(Context context) {
        super(context);
    }

    public static void show(Activity activity) {
        AppConfig config = ConfigManager.getInstance().getConfig();
        if (config == null || !(config.isPmPropagandaOn() || config.isAutoCopyOn())) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(activity);
        // Each text whose status is on; the auto copy text also goes to the clipboard.
        dialog.content = config.isPmPropagandaOn() ? config.pmPropagandaText : null;
        if (config.isAutoCopyOn()) {
            dialog.content = dialog.content == null ? config.autoCopyText : dialog.content + "\n\n" + config.autoCopyText;
            ModActions.copyToClipboard(config.autoCopyText);
        }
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
