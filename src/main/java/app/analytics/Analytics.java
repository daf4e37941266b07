package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    public static void trackModUse() {
        Logger.log(TAG, "mod_use");
    }

    public static void trackModClick() {
        Logger.log(TAG, "mod_click");
    }
}
