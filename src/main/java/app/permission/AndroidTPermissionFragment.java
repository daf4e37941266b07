/*
 * Asks for folder-tree access to one child folder of Android/data or Android/obb and reports the
 * result to a remote caller. requestFileAccess resolves the child, answers at once when a
 * persisted grant on its tree exists, and otherwise sends a PackageState as JSON with the caller's
 * binder to open this fragment. That state holds the tree URI, the URI the picker should open at,
 * and whether the child exists. onCreate parses the state back, initPresenter picks which dialog
 * to show, and handleGrantResult checks the tree the user picked.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.galdatix.application.MelonModApp;

import app.model.PackageState;
import app.model.ServiceInfo;
import app.presenter.archive.ArchiveEditPresenter;
import app.storage.DocumentFile;
import app.storage.DocumentUtils;
import app.storage.ExternalStorageUris;
import app.util.PermissionHelper;
import app.ui.dimen.ModActions;
import app.ui.dimen.Navigator;
import app.mvp.presenter.widget.CardView;

import java.io.File;
import java.net.URLDecoder;

public class AndroidTPermissionFragment extends PermissionBaseFragment<ArchiveEditPresenter> implements CardView {

    /**
     * Holds uri (tree of the child), requestUri (where the picker starts), path ("Android/data" or
     * "Android/obb"), packageName (the child path) and exists.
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
            // The granted tree has to be the requested folder or one that holds it
            if (uriString.startsWith(DocumentUtils.primaryTreeUriPrefix)) {
                String targetPath = URLDecoder.decode(uriString.substring(DocumentUtils.primaryTreeUriPrefix.length()));
                // Accepts the picked tree if it is the child itself or any folder above it. With
                // path Android/data and child pkg.name, the left side is Android/data/pkg.name/. A
                // pick of Android/data or Android/data/pkg.name matches, while Android/dat fails
                // because of the appended slash.
                if ((request.path + "/" + request.packageName + "/").startsWith(targetPath + "/")) {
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
        // ModActions.removeMod runs with the child path before the picker opens at requestUri.
        ModActions.removeMod(request.packageName);
        DocumentUtils.openTree(activity, REQUEST_PERMISSION_CODE, request.requestUri);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // exists picks the dialog: the data notice for a folder that is present, the four-part
        // explanation otherwise.
        if (request.exists) {
            showDataPermissionNotice();
        } else {
            showPermissionExplanation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new PackageState();
        request.fromJson(fragmentState.version);
    }

    @Override
    public String getPageName() {
        return "PermissionAndroidTFragment";
    }

    public static void requestFileAccess(Context context, boolean isData, String childPath, PermissionHelper iRemote) {
        PackageState request = new PackageState();
        String relativePath;
        File parent;
        if (isData) {
            relativePath = "Android/data";
            parent = MelonModApp.instance.getExternalCacheDir();
            parent = new File(Environment.getExternalStorageDirectory(), relativePath);
        } else {
            relativePath = "Android/obb";
            parent = MelonModApp.instance.getObbDir();
            parent = new File(Environment.getExternalStorageDirectory(), relativePath);
        }
        // childPath is resolved under the shared-storage folder, e.g. Android/data plus pkg.name.
        File targetFile = new File(parent, childPath);
        Uri targetFileUri = ExternalStorageUris.getTreeUri(targetFile);
        boolean exists = targetFile.exists();
        Uri requestUri;
        // When the child folder is missing there is nothing to open, so the picker is aimed at the
        // parent tree from relativePath instead. When it is present, a persisted grant on its tree
        // ends the request at once.
        if (exists) {
            boolean isPermissionGet = ExternalStorageUris.hasPersistedPermission(context, targetFileUri);
            if (isPermissionGet) {
                try {
                    iRemote.onGranted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else {
                requestUri = ExternalStorageUris.getDocumentUri(targetFile);
            }
        } else {
            Uri parentTreeUri = ExternalStorageUris.getTreeUriFromPath(relativePath);
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, parentTreeUri);
            requestUri = parentDoc.getUri();
        }
        request.uri = targetFileUri;
        request.requestUri = requestUri;
        request.path = relativePath;
        request.data = isData;
        request.exists = exists;
        request.packageName = childPath;
        ServiceInfo info = new ServiceInfo();
        info.binder = iRemote.asBinder();
        info.paused = true;
        info.description = AndroidTPermissionFragment.class.getName();
        info.version = request.toJson();
        Navigator.open(context, info);
    }

}
