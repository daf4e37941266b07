/*
 * Shows one toast at a time from any thread. Each new toast cancels the previous one, and the work
 * moves to the main thread when it is called from another thread. Every toast's internal handler
 * is wrapped by reflection, so an exception raised while it handles a message is swallowed instead
 * of propagating.
 */
package app.ui.dimen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdatix.application.MelonModApp;

import java.lang.reflect.Field;

public class ToastUtil {
    public static volatile ToastUtil instance;

    public ToastUtil() {

    }

    /**
     * The toast currently shown; it is touched only inside the runnable, which runs on the main
     * thread.
     */
    public Toast toast = null;

    /**
     * Double-checked locking; the volatile field makes other threads see the instance fully built.
     */
    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards each message to the toast's original handler and drops any exception it throws.
     */
    public static class ToastHandler extends Handler {
        public Handler target;

        public ToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    public void showResToast(int textResId) {
        showToast(MelonModApp.instance.getString(textResId), Toast.LENGTH_SHORT);
    }

    public void showTextToast(String showText) {
        showToast(showText, Toast.LENGTH_SHORT);
    }

    public void showToast(final String showText, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(showText)) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(MelonModApp.instance, showText, duration);
                    hookToastHandler(toast);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MelonModApp.instance.runOnMainThread(action);
        }
    }

    /**
     * Replaces the mHandler of the toast's internal mTN object with a ToastHandler that wraps it.
     * If those private fields are missing or inaccessible, the toast is left as it is.
     */
    public static void hookToastHandler(Toast toast) {
        try {
            Field fieldTN = Toast.class.getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object TN = fieldTN.get(toast);
            Field fieldHandler = TN.getClass().getDeclaredField("mHandler");
            fieldHandler.setAccessible(true);
            fieldHandler.set(TN, new ToastHandler((Handler) fieldHandler.get(TN)));
        } catch (Throwable t) {
            // ignored
        }
    }
}
