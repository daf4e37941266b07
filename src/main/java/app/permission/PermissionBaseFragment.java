/*
 * Shared base for the permission pages: holds the remote callback, shows the consent dialogs, and
 * turns both activity results and runtime-permission results into one granted or denied answer.
 * onCreate turns the binder delivered in fragmentState into remote, and a dialog's positive button
 * calls requestFolderAccess, which subclasses fill in. The system's answer arrives in
 * onActivityResult or onRequestPermissionsResult and passes through onRequestResult to the
 * subclass's handleGrantResult. It ends in onGranted or onDenied, which forward to remote and
 * finish the activity.
 */
package app.permission;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdatix.R;

import app.base.presenter.TaskPresenter;
import app.util.PermissionHelper;
import app.ui.base.StatefulFragment;
import app.ui.binding.FrameBinding;
import app.ui.dialog.AuthorizeDialog;

public abstract class PermissionBaseFragment<Presenter extends TaskPresenter> extends StatefulFragment<Presenter, FrameBinding> implements PermissionHelper {

    /**
     * Request code shared by the tree picker and the runtime-permission request; results with any
     * other code are ignored by onRequestResult.
     */
    public static final int REQUEST_PERMISSION_CODE = 102;
    /**
     * Null when no binder arrived. The calls in onGranted and onDenied then throw inside their try
     * blocks, so the activity still finishes.
     */
    public PermissionHelper remote;

    /**
     * Decides from the returned data whether access was obtained; result may be null, as
     * onRequestPermissionsResult passes none.
     */
    public abstract boolean handleGrantResult(Intent result);

    private void onRequestResult(int requestCode, Intent intent) {
        if (REQUEST_PERMISSION_CODE == requestCode) {
            boolean isPermissionGet = handleGrantResult(intent);
            if (isPermissionGet) {
                onGranted();
            } else {
                onDenied();
            }
        }
    }

    /**
     * Does nothing by default; subclasses that open a picker override it.
     */
    public void requestFolderAccess() {
    }

    public void showDataPermissionNotice() {
        Spanned spanned = Html.fromHtml(getString(R.string.text_android_data_permission_notice_archive));
        AuthorizeDialog dialog = new AuthorizeDialog(activity)
                .setMessage(spanned)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDenied();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFolderAccess();
                    }
                });
        dialog.show();
    }

    public void showPermissionExplanation() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(activity.getResources().getString(R.string.text_request_android_permission_13_1));
        stringBuilder.append("\n");
        stringBuilder.append(activity.getResources().getString(R.string.text_request_android_permission_13_2));
        stringBuilder.append("\n");
        stringBuilder.append(activity.getResources().getString(R.string.text_request_android_permission_13_3));
        stringBuilder.append("\n");
        stringBuilder.append(activity.getResources().getString(R.string.text_request_android_permission_13_4));
        AuthorizeDialog dialog = new AuthorizeDialog(activity)
                .setMessage(stringBuilder)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDenied();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFolderAccess();
                    }
                });
        dialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onRequestResult(requestCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IBinder iBinder = fragmentState.binder;
        if (null != iBinder) {
            remote = PermissionHelper.Stub.asInterface(iBinder);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results carry no intent, so the subclass has to decide from the current
        // state.
        onRequestResult(requestCode, null);
    }

    @Override
    public String getPageName() {
        return "PermissionBaseFragment";
    }

    public boolean isLocal() {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Exceptions from the remote callback are swallowed so that finishActivity runs even when
     * remote is null or the call fails.
     */
    @Override
    public void onGranted() {
        try {
            remote.onGranted();
        } catch (Exception e) {
        }
        finishActivity();
    }

    @Override
    public void onDenied() {
        try {
            remote.onDenied();
        } catch (Exception e) {
        }
        finishActivity();
    }
}
