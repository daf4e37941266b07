package app.main.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class DownloadTracker {

    public static final String TAG = "DownloadTracker";

    public static void trackDeleteSingle() {
        Logger.log(TAG, "delete_single");
    }

    public static void trackDeleteConfirm() {
        Logger.log(TAG, "delete_confirm");
    }

    public static void trackSelectAll() {
        Logger.log(TAG, "select_all");
    }
}
