package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class SearchEvents {

    public static final String TAG = "SearchEvents";

    public static void onSearchOpened() {
        Logger.log(TAG, "search_opened");
    }

    public static void onSearchSubmitted() {
        Logger.log(TAG, "search_submitted");
    }

    public static void onHistoryItemClicked() {
        Logger.log(TAG, "history_item_clicked");
    }

    public static void onHistoryCleared() {
        Logger.log(TAG, "history_cleared");
    }

    public static void onStateMessageShown() {
        Logger.log(TAG, "state_message_shown");
    }

    public static void onContentShown() {
        Logger.log(TAG, "content_shown");
    }
}
