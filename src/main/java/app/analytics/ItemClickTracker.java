package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class ItemClickTracker {

    public static final String TAG = "ItemClickTracker";

    public static void trackHomeClick() {
        Logger.log(TAG, "home_click");
    }

    public static void trackSearchClick() {
        Logger.log(TAG, "search_click");
    }

    public static void trackDefaultClick() {
        Logger.log(TAG, "default_click");
    }
}
