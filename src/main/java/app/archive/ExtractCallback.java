package app.archive;

import app.model.GameArchive;

public interface ExtractCallback {

    void onEntryDone(GameArchive archive, int position);

    void onEntryFailed(GameArchive archive, int position);

    void onStart();

    void onAllDone();

    void onError();
}
