/*
 * Turns raw sensor angles into screen orientation constants and reports changes to an
 * OrientationCallback. Each angle falls in a band, and only a band whose constant differs from the
 * one last stored updates lastOrientation and schedules run through HandlerUtils on a main-looper
 * Handler after 100 ms. run then reports whatever value is stored at that moment.
 */
package app.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import app.ui.dimen.HandlerUtils;

public class OrientationSensor extends OrientationEventListener implements Runnable {
    public int lastOrientation = ORIENTATION_UNKNOWN;
    public OrientationCallback listener;
    public Handler handler = null;

    public OrientationSensor(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    private boolean isOrientation(int orientation) {
        return orientation == lastOrientation;
    }

    private void scheduleOrientation(int orientation) {
        lastOrientation = orientation;
        HandlerUtils.postDelayed(handler, this, 100L);
    }

    public void setOrientationCallback(OrientationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void disable() {
        super.disable();
        HandlerUtils.cancel(handler);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Negative values, such as ORIENTATION_UNKNOWN when the device lies flat, are ignored.
        if (orientation < 0) {
            return;
        }

        // Bands in degrees: below 60 or from 330 up is portrait, 60 to 149 reverse landscape, 150
        // to 239 portrait again, 240 to 329 landscape; 100 gives reverse landscape and 200 gives
        // portrait.
        if (orientation < 60 || orientation >= 330) {
            if (!isOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                scheduleOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (orientation < 150) {
            if (!isOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                scheduleOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        } else if (orientation < 240) {
            if (!isOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                scheduleOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (orientation < 330) {
            if (!isOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                scheduleOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void run() {
        if (null != listener) {
            // lastOrientation is read when run executes, so a band change during the delay is what
            // gets reported.
            listener.onRotated(lastOrientation);
        }
    }

    public interface OrientationCallback {
        void onRotated(int orientation);
    }
}
