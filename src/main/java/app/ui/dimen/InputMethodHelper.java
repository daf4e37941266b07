/*
 * Wraps the system InputMethodManager in a lazily created singleton to show, hide or toggle the
 * soft keyboard for an activity's window or a single view, and to clear the manager's private view
 * references by reflection. Every method catches and prints its own exceptions, so failures never
 * reach the caller.
 */
package app.ui.dimen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galdatix.application.MelonModApp;

import java.lang.reflect.Field;

public class InputMethodHelper {
    public InputMethodManager inputMethodManager = null;

    public static volatile InputMethodHelper instance;

    public static InputMethodHelper getInstance() {
        synchronized (InputMethodHelper.class) {
            if (instance == null) {
                instance = new InputMethodHelper();
            }
        }
        return instance;
    }

    /**
     * The manager is fetched from MelonModApp.instance, so that field must be set before the first
     * getInstance call.
     */
    public InputMethodHelper() {
        inputMethodManager = (InputMethodManager) MelonModApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // 通过反射把 InputMethodManager 持有的 View 引用置空
    public void clearServedViews() {
        // All three fields are looked up before any is changed, so if any one is absent on a given
        // Android version the lookup throws and none of them is cleared.
        try {
            Field currentView = inputMethodManager.getClass().getDeclaredField("mCurRootView");
            Field servedViewField = inputMethodManager.getClass().getDeclaredField("mServedView");
            Field nextServedViewField = inputMethodManager.getClass().getDeclaredField("mNextServedView");
            if (!currentView.isAccessible()) {
                currentView.setAccessible(true);
            }

            //手动赋值为空
            final Object object = currentView.get(inputMethodManager);
            if (null != object) {
                currentView.set(inputMethodManager, null);
            }

            if (!servedViewField.isAccessible()) {
                servedViewField.setAccessible(true);
            }
            final Object servedObject = servedViewField.get(inputMethodManager);
            if (null != servedObject) {
                servedViewField.set(inputMethodManager, null);
            }
            if (!nextServedViewField.isAccessible()) {
                nextServedViewField.setAccessible(true);
            }
            final Object nextServedObject = nextServedViewField.get(inputMethodManager);
            if (null != nextServedObject) {
                nextServedViewField.set(inputMethodManager, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //隐藏输入法
    public void hideSoftInputInActivity(Activity activity) {
        try {
            // The decor view's window token targets the whole activity window, whichever view has
            // focus; flags 0 adds no hide conditions.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInputInView(View view) {
        try {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示输入法
    public void showSoftInputView(View view) {
        try {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, whereas
            // forceShowSoftInput uses SHOW_FORCED.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleSoftInputInActivity(Activity activity) {
        try {
            // Shows the keyboard with no flags when hidden; when shown, HIDE_NOT_ALWAYS hides it
            // unless it was shown with SHOW_FORCED.
            inputMethodManager.toggleSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forceShowSoftInput(View view) {
        try {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
