/*
 * Installs a downloaded game archive into another app's external data folders. resolveInstalledApp
 * picks an installed target from the configured package list, storage access is requested, and
 * extractArchive then runs on a background task. It unmasks the file with a repeating XOR key,
 * reads it as a zip from memory and hands each entry to writeEntry at a path rewritten for the
 * target package. On API 30 and newer, writes use a map of document nodes, which deleteCached
 * prunes. The listener gets showLoadingDialog, then onDone or onError, and onDone is followed by
 * an open-game prompt on the main thread.
 */
package app.archive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.config.manager.ConfigManager;
import app.ui.dialog.AppListDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TipDialog;
import app.ui.drawable.DrawableImageSpan;
import app.ui.drawable.PlaceholderDrawable;
import app.util.ItemClickListener;
import app.util.PermissionHelper;
import app.model.AppInfo;
import app.model.GameArchive;
import app.core.stats.Analytics;
import app.core.stats.GameStats;
import app.storage.DocumentNode;
import app.storage.DocumentUtils;
import app.permission.LegacyPermissionFragment;
import app.ui.dimen.ModActions;
import app.ui.dimen.ScaledDimens;
import app.ui.dimen.StreamUtils;
import app.ui.dimen.TaskExecutor;
import app.ui.dimen.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveBase {

    public static final byte[] XOR_KEY = "normal_archive".getBytes();
    public static final int XOR_KEY_LENGTH = XOR_KEY.length;

    // reads the whole file and unmasks it with the repeating key
    public static byte[] readXored(File file, byte[] buffer) throws Exception {
        // The caller's buffer only sets the read chunk size; the whole file is collected into a
        // new array in memory, so memory use grows with the archive size.
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        while (-1 != (len = in.read(buffer))) {
            out.write(buffer, 0, len);
        }
        in.close();
        byte[] bytes = out.toByteArray();
        out.close();
        // XOR is its own inverse, so this loop both masks and unmasks; for a key of n bytes, byte
        // n + 3 is XORed with key byte 3.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= XOR_KEY[i % XOR_KEY_LENGTH];
        }
        return bytes;
    }

    /**
     * Removes an old entry under the package's files folder in two ways: a File delete when it is
     * a plain file, and a document delete when the map holds a node for the same absolute path. A
     * folder such as Saves is removed only the second way, so nothing happens to it when the map
     * is empty, as it is below API 30.
     */
    private void deleteCached(HashMap<String, DocumentNode> documents, String packageName, String file) {
        File cached = new File(Environment.getExternalStorageDirectory(), String.format("Android/data/%s/files/%s", packageName, file));
        if (cached.isFile()) {
            cached.delete();
        }
        DocumentNode item = documents.get(cached.getAbsolutePath());
        if (item != null && item.documentFile != null && item.documentFile.exists()) {
            item.documentFile.delete();
            // the deleted folder's nodes must go too, or later writes reuse deleted documents
            Iterator<String> paths = documents.keySet().iterator();
            while (paths.hasNext()) {
                String path = paths.next();
                // The trailing slash keeps siblings that only share a prefix, so .../Saves2
                // survives when .../Saves is deleted.
                if (path.equals(item.path) || path.startsWith(item.path + "/")) {
                    paths.remove();
                }
            }
        }
    }

    /**
     * Both slash styles are normalised before splitting, so "a/../b" and "a\..\b" return true
     * while "a..b" and "..x" return false.
     */
    private static boolean hasParentSegment(String name) {
        for (String part : name.replace('\\', '/').split("/")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every occurrence of the folder segment is swapped, and a path without it comes back
     * unchanged; with source a.b and target c.d, "Android/data/a.b/files/x" becomes
     * "Android/data/c.d/files/x".
     */
    public static String replacePackageDir(String path, String sourcePackage, String targetPackage) {
        return path.replace(String.format("Android/data/%s/", sourcePackage), String.format("Android/data/%s/", targetPackage));
    }

    /**
     * Prefixes are tested in order: sdcard forms of Android/data, then any Android/data path, then
     * other sdcard paths, then /data/data. The first three are rebased onto the external storage
     * root after the package swap; the /data/data form gets neither the swap nor the rebasing.
     */
    public static String resolvePath(String path, String sourcePackage, String targetPackage) {
        String relativePath;
        if (path.startsWith("/sdcard/Android/data/") || path.startsWith("sdcard/Android/data/")) {
            // substring(7) removes "/sdcard" or "sdcard/", leaving "/Android/data/..." or
            // "Android/data/...", and File joins either form under the storage root.
            relativePath = replacePackageDir(path.substring(7), sourcePackage, targetPackage);
            return new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath();
        }
        // Absolute paths holding /Android/data deeper down are appended whole, e.g.
        // "/x/Android/data/a.b/f" becomes <root>/x/Android/data/<target>/f.
        if (path.contains("/Android/data") || path.startsWith("Android/data/")) {
            relativePath = replacePackageDir(path, sourcePackage, targetPackage);
            return new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath();
        }
        if (path.startsWith("/sdcard/") || path.startsWith("sdcard/")) {
            relativePath = path.substring(7);
            relativePath = replacePackageDir(relativePath, sourcePackage, targetPackage);
            return new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath();
        }
        // substring(10) drops "data/data/" or "/data/data", so "data/data/a.b/f" becomes "a.b/f".
        if (path.startsWith("/data/data/") || path.startsWith("data/data/")) {
            return path.substring(10);
        }
        return path;
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so only that entry's bytes
     * are copied. Exceptions are printed and swallowed, so a failing entry neither stops the loop
     * in extractArchive nor reaches notifyError.
     */
    public void writeEntry(HashMap<String, DocumentNode> documents, ZipInputStream zin, String file, byte[] buf, boolean isAtLeastR, boolean isDir) {
        OutputStream os = null;
        try {
            os = DocumentUtils.openPathStream(documents, file, isAtLeastR, isDir);
            int len;
            while (-1 != (len = zin.read(buf))) {
                os.write(buf, 0, len);
                os.flush();
            }
            StreamUtils.closeQuietly(os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(os);
        }
    }

    public void installWithPermission(final Context context, final GameArchive archive, String packageName, final File file, final StateListener listener) {

        LegacyPermissionFragment.requestStorageAccess(context, packageName, new PermissionHelper.Stub() {

            @Override
            public void onDenied() {
                listener.onError();
            }

            @Override
            public void onGranted() {
                extractLater(context, file, archive, packageName, listener);
            }
        });
    }

    /**
     * Each configured name that PackageManager cannot resolve throws and is skipped, so only
     * installed apps are counted. Zero matches shows a download tip, one match installs at once,
     * and several open a picker.
     */
    public void resolveInstalledApp(final Context context, final File file, final GameArchive archive, final StateListener listener) {
        String packageList = ConfigManager.getInstance().getConfig().packageList;
        String[] apps = packageList.split("\r\n");
        PackageManager pm = MelonModApp.instance.getPackageManager();
        List<AppInfo> installedApps = new ArrayList<>();
        for (String packageName : apps) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                // work only for installed apps
                Drawable icon = UiUtils.getAppIcon(pm, packageInfo, true);
                String label = UiUtils.getAppLabel(pm, packageInfo);
                AppInfo info = new AppInfo();
                info.packageInfo = packageInfo;
                info.icon = icon;
                info.label = label;
                installedApps.add(info);
            } catch (Exception e) {

            }
        }
        final int length = installedApps.size();
        if (length == 0) {
            GameStats.logGameNotInstalled();
            // The link text is the store icon, a one-scaled-dp spacer, then the download label, in
            // that order.
            SpannableStringBuilder s = new SpannableStringBuilder();
            DrawableImageSpan.insertDrawable(s, context.getDrawable(R.drawable.icon_google_market));
            PlaceholderDrawable.insertPlaceholder(s, ScaledDimens.scaledDp1);
            s.append(context.getString(R.string.text_download_melon_playground));
            new TipDialog(context).setContent(context.getString(R.string.text_notice_game_download_content)).setLinkText(s).setButtonText(context.getString(R.string.text_cancel)).setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The store package is read from config when the button is tapped, not when
                    // the dialog is built.
                    String storePackage = ConfigManager.getInstance().getConfig().storePackage;
                    ModActions.openStore(context, storePackage);
                }
            }).showDialog();
        } else if (length == 1) {
            String packageName = installedApps.get(0).packageInfo.packageName;
            installWithPermission(context, archive, packageName, file, listener);
        } else {
            new AppListDialog(context).setListener(new ItemClickListener<AppInfo>() {

                @Override
                public void onItemClick(View view, int position, AppInfo item) {
                    String packageName = item.packageInfo.packageName;
                    installWithPermission(context, archive, packageName, file, listener);

                }
            }).setItems(installedApps).showDialog();
        }
    }

    public static final void runOnUi(Runnable runnable) {
        MelonModApp.instance.runOnMainThread(runnable);
    }

    public static class OpenGameClick implements View.OnClickListener {

        private final OpenGamePrompt prompt;

        public OpenGameClick(OpenGamePrompt prompt) {
            this.prompt = prompt;
        }

        @Override
        public void onClick(View v) {
            ModActions.openGame(prompt.context, prompt.packageName);
        }
    }

    /**
     * Posted by notifyDone so the dialog is built on the main thread even though extraction runs
     * on a worker.
     */
    public static class OpenGamePrompt implements Runnable {

        private final ArchiveBase archiveBase;

        private final Context context;
        private final String packageName;

        public OpenGamePrompt(ArchiveBase archiveBase, Context context, String packageName) {
            this.archiveBase = archiveBase;
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            new MessageDialog(context).setContentRes(R.string.text_open_the_game_now).setNegativeRes(R.string.text_open_later).setPositiveRes(R.string.text_open_now).setCentered(true).setBoldContent(true).setPositiveListener(new OpenGameClick(this)).showDialog();
        }
    }

    /**
     * The listener is told on the extraction thread; only the prompt is moved to the main thread.
     */
    public void notifyDone(Context context, String packageName, StateListener listener) {

        Analytics.logInstall();
        if (listener != null) {
            listener.onDone();
        }
        MelonModApp.instance.runOnMainThread(new OpenGamePrompt(this, context, packageName));
    }

    public void notifyError(StateListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }

    public void notifyStart(StateListener listener) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
    }

    /**
     * With packageList null, packageName is the only target; ArchiveInstaller passes a list and a
     * null packageName, which skips the Saves and Mods clearing. Any exception goes to
     * notifyError, and entries already written are kept.
     */
    public void extractArchive(Context context, File file, GameArchive archive, String packageName, List<String> packageList, StateListener listener) {

        notifyStart(listener);

        ZipInputStream stream = null;
        try {
            byte[] buffer = new byte[8192];
            // a fresh buffer never holds the zip magic, so the file is always unmasked
            if (buffer[0] != 'p' || buffer[1] != 'K' || buffer[2] != 0x03 || buffer[3] != 0x04) {
                buffer = readXored(file, buffer);
            }
            // buffer now holds the whole unmasked file, so the next test reads its first four
            // bytes; a file shorter than four bytes throws here and ends in notifyError.
            InputStream memoryStream = new ByteArrayInputStream(buffer);
            // data without a zip header carries a 4-byte prefix
            if (buffer[0] != 'P' || buffer[1] != 'K' || buffer[2] != 0x03 || buffer[3] != 0x04) {
                memoryStream.skip(4);
            }
            // A new chunk array is needed because the old one backs memoryStream, which the zip
            // reader still reads from.
            buffer = new byte[8192];
            stream = new ZipInputStream(memoryStream);
            HashMap<String, DocumentNode> documents = new HashMap<>();
            boolean isAtLeastR = MelonModApp.isAtLeastApi30();
            if (isAtLeastR) {
                if (packageList == null) {
                    DocumentUtils.loadDocumentForSdk(documents, false, packageName, String.format("Android/data/%s/cache", packageName));
                } else {
                    for (String it : packageList) {
                        DocumentUtils.loadDocumentForSdk(documents, false, it, String.format("Android/data/%s/cache", it));
                    }
                }
            }
            // Empty or null packageName skips this step.
            if (!TextUtils.isEmpty(packageName)) {
                deleteCached(documents, packageName, "Saves");
                deleteCached(documents, packageName, "Mods");
            }
            ZipEntry entry;
            while ((entry = stream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();
                // Entries under an /il2cpp/ folder or holding a .. segment are ignored, and a
                // leading slash is dropped so "/sdcard/x" matches the unslashed prefixes in
                // resolvePath.
                if (!entryName.contains("/il2cpp/") && !hasParentSegment(entryName)) {
                    if (entryName.startsWith("/")) {
                        entryName = entryName.substring(1);
                    }
                    if (packageList == null) {
                        String targetPath = resolvePath(entryName, archive.packageName, packageName);
                        writeEntry(documents, stream, targetPath, buffer, isAtLeastR, entry.isDirectory());
                    } else {
                        // This branch is used by ArchiveInstaller, whose writeEntry deletes
                        // instead of reading the stream, so one entry can be applied to each
                        // package.
                        for (String targetPackage : packageList) {
                            String targetPath = resolvePath(entryName, archive.packageName, targetPackage);
                            writeEntry(documents, stream, targetPath, buffer, isAtLeastR, entry.isDirectory());
                        }
                    }
                }
            }
            notifyDone(context, packageName, listener);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(listener);
        } finally {
            StreamUtils.closeQuietly(null);
            StreamUtils.closeQuietly(null);
            StreamUtils.closeQuietly(stream);
        }
    }

    /**
     * Passes no package list, so only packageName is targeted.
     */
    public void extractLater(final Context context, final File file, final GameArchive archive, final String packageName, final StateListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                extractArchive(context, file, archive, packageName, null, listener);
            }
        });
    }

}
