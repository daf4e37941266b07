/*
 * Events that ArchiveManager rebroadcasts about one archive's download, save and removal.
 */
package app.archive;

import app.model.GameArchive;

public interface ArchiveListener {

    void onDownloadFailed(String archiveId);
    
    void onArchiveProgress(String archiveId, long progress, long length);

    void onArchiveSaved(GameArchive archive);

    void onArchiveDeleted(GameArchive archive);
}
