package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class SettingsTracker {

    public static final String TAG = "SettingsTracker";

    public static void trackOpenSettings() {
        Logger.log(TAG, "open_settings");
    }

    public static void trackPrivacy() {
        Logger.log(TAG, "privacy");
    }

    public static void trackAgreement() {
        Logger.log(TAG, "agreement");
    }
}
