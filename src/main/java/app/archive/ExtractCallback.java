package app.archive;

import app.model.GameArchive;

public interface ExtractCallback {

    // per archive, onEntryFailed is the "removed" event and onEntryDone the "failed" one
    // (DeleteCallback counts failures in onEntryDone; the list removes the row in onEntryFailed)
    void onEntryDone(GameArchive archive, int position);

    void onEntryFailed(GameArchive archive, int position);

    void onStart();

    void onAllDone();

    void onError();
}
