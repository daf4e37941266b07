/*
 * Hub for archive events and the local archive file. It is a listener list that also implements
 * ArchiveListener, so the downloader and installer call it and each event is rebroadcast to every
 * registered listener. archiveFile places each archive at files/archive/<id>.zip in this app's own
 * Android/data folder. downloadArchive uses a length check to either install straight away or
 * start a download first.
 */
package app.archive;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.galdatix.application.MelonModApp;

import app.util.Broadcaster;
import app.util.Listener;
import app.model.GameArchive;
import app.ui.dimen.ListenerList;

import java.io.File;

import okhttp3.OkHttpClient;

public class ArchiveManager extends ListenerList<ArchiveListener> implements ArchiveListener {

    public static volatile ArchiveManager instance;
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final byte[] KEY_BYTES = "normal_archive".getBytes();
    public static final int KEY_LENGTH = KEY_BYTES.length;

    public static ArchiveManager getInstance() {
        if (instance == null) {
            synchronized (ArchiveManager.class) {
                if (instance == null) {
                    instance = new ArchiveManager();
                }
            }
        }
        return instance;
    }

    public static void deleteArchive(GameArchive archive) {
        File file = archiveFile(archive);
        file.delete();
    }

    public static File archiveFile(GameArchive archive) {
        String relativePath = String.format("Android/data/%s/files/archive/%s.zip", MelonModApp.instance.getPackageName(), archive.archiveId);
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }

    /**
     * Exact byte comparison: a missing file has length 0, so it counts as complete only for a
     * 0-size archive, and a partial file never counts.
     */
    public static boolean isComplete(GameArchive game) {
        File file = archiveFile(game);
        return game.fileSize == file.length();
    }

    @Override
    public void onArchiveDeleted(final GameArchive archive) {
        Broadcaster.broadcast(items, new Listener<ArchiveListener>() {

            @Override
            public void invoke(ArchiveListener t) {
                t.onArchiveDeleted(archive);
            }
        });
    }

    @Override
    public void onArchiveSaved(final GameArchive archive) {
        Broadcaster.broadcast(items, new Listener<ArchiveListener>() {

            @Override
            public void invoke(ArchiveListener t) {
                t.onArchiveSaved(archive);
            }
        });
    }

    @Override
    public void onDownloadFailed(final String archiveId) {
        Broadcaster.broadcast(items, new Listener<ArchiveListener>() {

            @Override
            public void invoke(ArchiveListener t) {
                t.onDownloadFailed(archiveId);
            }
        });
    }

    @Override
    public void onArchiveProgress(final String archiveId, final long progress, final long length) {
        Broadcaster.broadcast(items, new Listener<ArchiveListener>() {

            @Override
            public void invoke(ArchiveListener t) {
                t.onArchiveProgress(archiveId, progress, length);
            }
        });
    }

    public void downloadArchive(Context context, final GameArchive archive, final StateListener listener) {
        final File file = archiveFile(archive);
        // A complete file goes to installation through a new ArchiveBase; otherwise only the
        // download starts, and installing waits for a later call that finds the file complete.
        if (archive.fileSize == file.length()) {
            new ArchiveBase().resolveInstalledApp(context, file, archive, listener);
        } else {
            View.OnClickListener startDownload = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onDownloadStart();
                    ArchiveDownloader.fetchArchive(file, archive, listener);
                }
            };
            // Invoked directly with a null view, so the download starts without waiting for a tap.
            startDownload.onClick(null);
        }
    }
}
