package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class HelpTracker {

    public static final String TAG = "HelpTracker";

    public static void trackUsingHelp() {
        Logger.log(TAG, "using_help");
    }

    public static void trackHowToUse() {
        Logger.log(TAG, "how_to_use");
    }
}
