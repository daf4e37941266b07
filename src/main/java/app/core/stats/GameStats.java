package app.core.stats;

import app.ui.dimen.Logger;

/**
 * Analytics events; no analytics SDK is in the app, so each event is recorded through Logger.
 */
public class GameStats {

    public static final String TAG = "GameStats";

    public static void logGameNotInstalled() {
        Logger.log(TAG, "game_not_installed");
    }
}
