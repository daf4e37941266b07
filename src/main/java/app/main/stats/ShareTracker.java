package app.main.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class ShareTracker {

    public static final String TAG = "ShareTracker";

    public static void trackShareClick() {
        Logger.log(TAG, "share_click");
    }
}
