/*
 * Base ExtractCallback for removal that counts failed archives and, when built with a Context,
 * drives the UI. It posts a loading dialog to the main thread on start and, at the end, dismisses
 * that context's dialogs and shows a toast chosen by the failure count. Without a Context every UI
 * callback returns early, leaving only the counting.
 */
package app.archive;

import android.content.Context;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.ui.dialog.LoadingDialog;
import app.dialog.DialogManager;
import app.model.GameArchive;
import app.ui.dimen.ToastUtil;

public class DeleteCallback implements ExtractCallback {

    public Context context;
    public int failureCount;

    public DeleteCallback() {

    }

    public DeleteCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onEntryFailed(GameArchive archive, int position) {
        failureCount++;
    }

    @Override
    public void onEntryDone(GameArchive archive, int position) {

    }

    @Override
    public void onStart() {
        if (context == null) {
            return;
        }
        MelonModApp.instance.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                new LoadingDialog(context).setText(context.getString(R.string.text_deleting)).showDialog();
            }
        });
    }

    @Override
    public void onAllDone() {
        if (context == null) {
            return;
        }
        DialogManager.getInstance().dismissAll(context);
        // One failed archive switches the toast to partial failure; failureCount is never reset,
        // so it covers everything this instance has seen.
        if (failureCount > 0) {
            ToastUtil.getInstance().showResToast(R.string.text_some_mod_delete_fail);
        } else {
            ToastUtil.getInstance().showResToast(R.string.text_delete_mod_suc);
        }
    }

    @Override
    public void onError() {
        if (context == null) {
            return;
        }
        DialogManager.getInstance().dismissAll(context);
        ToastUtil.getInstance().showResToast(R.string.text_delete_mod_fail);
    }
}
