package app.analytics;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class AssociationTracker {

    public static final String TAG = "AssociationTracker";

    public static void trackAssociation(String name) {
        Logger.log(TAG, "association", name);
    }
}
