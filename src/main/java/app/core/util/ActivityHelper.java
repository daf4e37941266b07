package app.core.util;

import android.app.Activity;

import app.ui.dimen.Logger;

/**
 * Hook that BaseActivity runs before its super.onCreate, while the window has no content yet.
 */
public class ActivityHelper {
    public static final String TAG = "ActivityHelper";

    public static void onBeforeCreate(Activity activity) {
        Logger.log(TAG, "onBeforeCreate: " + activity.getClass().getName());
    }
}
