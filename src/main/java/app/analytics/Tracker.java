package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class Tracker {

    public static final String TAG = "Tracker";

    public static void trackDelete() {
        Logger.log(TAG, "delete");
    }
}
