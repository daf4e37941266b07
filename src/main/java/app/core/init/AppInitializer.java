package app.core.init;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.ui.dimen.Logger;
import app.ui.dimen.StatusBarHelper;

/**
 * App-wide set-up that MelonModApp.onCreate runs once its instance and display metrics are set.
 */
public class AppInitializer {
    public static void init(Application app) {
        // Info and verbose logs are printed in debuggable builds only.
        Logger.debugEnabled = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Reads the status bar height once, through the application context.
        StatusBarHelper.getInstance();
    }
}
