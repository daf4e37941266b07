package app.archive;

import app.model.GameArchive;

public interface ExtractCallback {

    // per archive: onEntryDone when it was removed, onEntryFailed when it could not be
    void onEntryFailed(GameArchive archive, int position);

    void onEntryDone(GameArchive archive, int position);

    void onStart();

    void onAllDone();

    void onError();
}
