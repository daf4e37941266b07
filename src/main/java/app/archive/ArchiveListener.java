package app.archive;

import app.model.GameArchive;

public interface ArchiveListener {

    void onGameRemoved(String archiveId);
    
    void onArchiveProgress(String archiveId, long progress, long length);

    void onArchiveDeleted(GameArchive archive);

    void onArchiveSaved(GameArchive archive);
}
