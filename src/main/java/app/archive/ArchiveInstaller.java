/*
 * Removes an archive's files from each configured game package by replaying the archive's entry
 * walk, with writeEntry overridden to delete each resolved target. Removal runs on the
 * TaskExecutor with a null packageName and the CRLF-split package list, and the zip is deleted
 * afterwards. Results reach an ExtractCallback per archive with its list position. Single deletes
 * also notify ArchiveManager listeners, and multi-select deletes walk the list from its last index
 * down to 0.
 */
package app.archive;

import android.content.Context;

import app.config.manager.ConfigManager;
import app.model.GameArchive;
import app.model.ListItem;
import app.core.stats.Tracker;
import app.storage.DocumentNode;
import app.ui.dimen.TaskExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

public class ArchiveInstaller extends ArchiveBase {
    /**
     * Double-checked locking; volatile makes the constructed instance visible to other threads.
     */
    public static volatile ArchiveInstaller instance;

    public static void deleteAt(ArchiveInstaller installer, Context context, String[] packageList, int position, GameArchive archive, ExtractCallback callback) {
        installer.deleteForPackages(context, packageList, position, archive, callback);
    }

    public static void deleteAll(ArchiveInstaller installer, Context context, String[] packageList, List items, int position, ExtractCallback callback) {
        installer.deleteRecursive(context, packageList, items, position, callback);
    }

    public static ArchiveInstaller getInstance() {
        if (instance == null) {
            synchronized (ArchiveInstaller.class) {
                if (instance == null) {
                    instance = new ArchiveInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * A missing zip reports onEntryFailed without touching any package, since the targets come
     * from the zip's entries. Otherwise extraction runs synchronously, mapping showLoadingDialog
     * to onStart, onDone to onEntryDone and onError to onEntryFailed, and the zip is deleted
     * whatever the outcome.
     */
    private void deleteForPackages(Context context, String[] packageList, int position, GameArchive archive, ExtractCallback callback) {
        File file = ArchiveManager.archiveFile(archive);
        if (file.exists()) {
            extractArchive(context, file, archive, null, Arrays.asList(packageList), new EmptyStateListener() {

                @Override
                public void onDone() {
                    callback.onEntryDone(archive, position);
                }

                @Override
                public void showLoadingDialog() {
                    callback.onStart();
                }

                @Override
                public void onError() {
                    callback.onEntryFailed(archive, position);
                }
            });
            file.delete();
        } else {
            callback.onEntryFailed(archive, position);
        }
    }

    public void deleteInBackground(final Context context, final GameArchive archive, final ExtractCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                String[] packageList = ConfigManager.getInstance().getConfig().packageList.split("\r\n");
                // -1 marks a single delete that has no list index.
                deleteAt(ArchiveInstaller.this, context, packageList, -1, archive, new DeleteCallback() {

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    // A single delete has no further entries, so each per-entry result is turned
                    // straight into the final onError or onAllDone.
                    @Override
                    public void onEntryFailed(GameArchive archive, int position) {
                        callback.onError();
                        Tracker.trackFailure();
                    }

                    @Override
                    public void onEntryDone(GameArchive archive, int position) {
                        callback.onAllDone();
                        ArchiveManager.getInstance().onArchiveDeleted(archive);
                        Tracker.trackSuccess();
                    }

                    @Override
                    public void onAllDone() {
                        callback.onAllDone();
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
            }
        });
    }

    /**
     * Recurses from position down to 0 and calls onAllDone once position drops below 0; with 3
     * items the calls go 2, 1, 0, then -1. Only selected GameArchive items are removed, and
     * selected is cleared whether removal succeeded or not. Recursion depth grows with the list
     * size.
     */
    private void deleteRecursive(final Context context, final String[] packageList, final List<ListItem> items, final int position, final ExtractCallback callback) {
        if (position < 0) {
            callback.onAllDone();
            return;
        }
        ListItem item = items.get(position);
        if (item instanceof GameArchive) {
            final GameArchive archive = (GameArchive) item;
            if (archive.selected) {
                // This wrapper has no Context, so its onStart shows nothing;
                // deleteSelectedInBackground already sent onStart once.
                deleteForPackages(context, packageList, position, archive, new DeleteCallback() {

                    @Override
                    public void onEntryFailed(GameArchive archive, int position) {
                        callback.onEntryFailed(archive, position);

                    }

                    @Override
                    public void onEntryDone(GameArchive archive, int position) {
                        callback.onEntryDone(archive, position);

                    }
                });
                archive.selected = false;
            }
        }

        deleteRecursive(context, packageList, items, position - 1, callback);
    }

    public void deleteSelectedInBackground(final Context context, final List<ListItem> items, final ExtractCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                callback.onStart();
                String[] packageList = ConfigManager.getInstance().getConfig().packageList.split("\r\n");
                // An empty list starts at -1 and goes straight to onAllDone.
                deleteAll(ArchiveInstaller.this, context, packageList, items, items.size() - 1, callback);
            }
        });
    }

    @Override
    public void notifyDone(Context context, String packageName, StateListener listener) {
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public void writeEntry(HashMap<String, DocumentNode> documents, ZipInputStream zin, String file, byte[] buf, boolean isAtLeastR, boolean isDir) {
        if (documents != null) {
            DocumentNode item = documents.get(file);
            if (item != null && item.documentFile != null) {
                item.documentFile.delete();
            }
        }

        new File(file).delete();
    }
}
