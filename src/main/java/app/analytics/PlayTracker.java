package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class PlayTracker {

    public static final String TAG = "PlayTracker";

    public static void trackControlsHidden() {
        Logger.log(TAG, "controls_hidden");
    }

    public static void trackDownloadClick() {
        Logger.log(TAG, "download_click");
    }
}
