/*
 * Chooses how to gain storage access from the platform level and, on the oldest runtime-permission
 * path, asks for the WRITE and READ external storage permissions. requestStorageAccess tests
 * levels from highest down, so the first true check wins. isAtLeastApi32 delegates to
 * AndroidTPermissionFragment for a child of Android/data, and isAtLeastApi30 to
 * AndroidDataPermissionFragment for all of Android/data. isAtLeastApi23 checks or requests the
 * runtime permission, and below that access is reported granted directly.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.galdatix.application.MelonModApp;

import app.util.PermissionHelper;
import app.model.ServiceInfo;
import app.presenter.archive.ArchiveEditPresenter;
import app.ui.dimen.Navigator;
import app.mvp.presenter.widget.CardView;

public class LegacyPermissionFragment extends PermissionBaseFragment<ArchiveEditPresenter> implements CardView {

    @Override
    public boolean handleGrantResult(Intent intent) {
        // Ignores the intent and re-reads the permission state, which is why the null intent from
        // onRequestPermissionsResult still yields a real answer.
        return hasStoragePermission();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }

    @Override
    public String getPageName() {
        return "PermissionFragment";
    }

    public static boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, against the application instance as context.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(MelonModApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStorageAccess(Context context, String childPath, PermissionHelper iRemote) {
        if (MelonModApp.isAtLeastApi32()) {
            AndroidTPermissionFragment.requestFileAccess(context, true, childPath, iRemote);
        } else if (MelonModApp.isAtLeastApi30()) {
            AndroidDataPermissionFragment.requestAndroidDataAccess(context, true, iRemote);
        } else if (MelonModApp.isAtLeastApi23()) {
            boolean isPermissionGet = hasStoragePermission();
            if (isPermissionGet) {
                try {
                    iRemote.onGranted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No JSON state is attached here, since this page needs nothing beyond the binder.
                ServiceInfo info = new ServiceInfo();
                info.binder = iRemote.asBinder();
                info.description = LegacyPermissionFragment.class.getName();
                info.paused = true;
                Navigator.open(context, info);
            }
        } else {
            try {
                iRemote.onGranted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
