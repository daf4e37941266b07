package app.main.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class PageTracker {

    public static final String TAG = "PageTracker";

    public static void trackAll() {
        Logger.log(TAG, "all");
    }

    public static void trackDefault() {
        Logger.log(TAG, "default");
    }

    public static void trackTab(String tabId) {
        Logger.log(TAG, "tab", tabId);
    }

    public static void trackFirst() {
        Logger.log(TAG, "first");
    }

    public static void trackSecond() {
        Logger.log(TAG, "second");
    }
}
