package app.main.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class Tracker {

    public static final String TAG = "Tracker";

    public static void trackHelpClick() {
        Logger.log(TAG, "help_click");
    }
}
