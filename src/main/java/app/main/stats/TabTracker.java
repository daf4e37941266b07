package app.main.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class TabTracker {

    public static final String TAG = "TabTracker";

    public static void trackHomeTab() {
        Logger.log(TAG, "home_tab");
    }

    public static void trackDownloadTab() {
        Logger.log(TAG, "download_tab");
    }
}
