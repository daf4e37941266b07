/*
 * Asks for folder-tree access to the whole Android/data or Android/obb folder through the storage
 * access framework and reports the outcome to a caller in another component. The static
 * requestAndroidDataAccess answers at once when a persisted grant exists; otherwise it packs a
 * PackageState as JSON, plus the caller's binder, into a ServiceInfo and opens this fragment.
 * onCreate parses that JSON back into request, and initPresenter shows the notice dialog. The
 * dialog's positive button reaches requestFolderAccess, and the picker's result comes back through
 * handleGrantResult in the base class.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.Nullable;

import app.model.PackageState;
import app.model.ServiceInfo;
import app.presenter.archive.ArchiveInfoPresenter;
import app.storage.DocumentFile;
import app.storage.DocumentUtils;
import app.util.PermissionHelper;
import app.ui.dimen.Navigator;
import app.ui.dimen.StringUtils;
import app.mvp.presenter.widget.GridView;

import java.io.File;
import java.net.URLDecoder;

public class AndroidDataPermissionFragment extends PermissionBaseFragment<ArchiveInfoPresenter> implements GridView {

    /**
     * Parsed in onCreate from the JSON that requestAndroidDataAccess stored; path holds
     * "Android/data" or "Android/obb" and uri holds the matching tree URI.
     */
    public PackageState request;

    @Override
    public boolean handleGrantResult(Intent intent) {
        if (null == intent) {
            return false;
        }
        try {
            Uri uri = intent.getData();
            if (null == uri) {
                return false;
            }
            String uriString = uri.toString();
            // The granted tree has to point at the requested folder
            if (uriString.startsWith(DocumentUtils.primaryTreeUriPrefix)) {
                // The remainder after the prefix is URL-decoded before comparison, e.g.
                // Android%2Fdata becomes Android/data and can then match request.path.
                String targetPath = URLDecoder.decode(uriString.substring(DocumentUtils.primaryTreeUriPrefix.length()));
                if (StringUtils.isPathMatch(targetPath, request.path)) {
                    // Keeps only the read and write grant bits of the result, the ones
                    // takePersistableUriPermission works with; the other flag bits are dropped.
                    int permissionFlags = (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    activity.getContentResolver().takePersistableUriPermission(uri, permissionFlags);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void requestFolderAccess() {
        String relativePath = request.path;
        File targetFile = new File(Environment.getExternalStorageDirectory(), relativePath);
        Uri fileUri = DocumentUtils.uriOfFile(targetFile);
        DocumentFile dataFolder = DocumentFile.fromTreeUri(activity, fileUri);
        // The grant check uses request.uri, while the picker is opened at the URI built from the
        // path; an existing grant skips the picker and reports success right away.
        boolean isPermissionGet = DocumentUtils.hasPersistedPermission(activity, request.uri);
        if (!isPermissionGet) {
            DocumentUtils.openTree(activity, REQUEST_PERMISSION_CODE, dataFolder.getUri());
        } else {
            onGranted();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        showDataPermissionNotice();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new PackageState();
        request.fromJson(fragmentState.version);
    }

    @Override
    public String getPageName() {
        return "PermissionFragment";
    }


    public static void requestAndroidDataAccess(Context context, boolean isData, PermissionHelper iRemote) {
        PackageState request = new PackageState();
        if (isData) {
            request.uri = DocumentUtils.dataTreeUri;
            request.path = "Android/data";
        } else {
            request.uri = DocumentUtils.obbTreeUri;
            request.path = "Android/obb";
        }
        // An existing persisted grant answers the caller at once; an exception from the remote
        // callback is printed and swallowed.
        boolean isPermissionGet = DocumentUtils.hasPersistedPermission(context, request.uri);
        if (isPermissionGet) {
            try {
                iRemote.onGranted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // data records which folder was chosen; info.version carries the whole request as
            // JSON, the same field onCreate reads back from fragmentState.
            request.data = isData;
            ServiceInfo info = new ServiceInfo();
            info.binder = iRemote.asBinder();
            info.paused = true;
            info.description = AndroidDataPermissionFragment.class.getName();
            info.version = request.toJson();
            Navigator.open(context, info);
        }
    }

}
