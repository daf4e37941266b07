/*
 * Reads the status bar height and switches the status bar between light and dark icon styles and a
 * transparent edge-to-edge look. The height is loaded once by the singleton's constructor, and
 * applyStatusBarStyle tries again with an Activity if it is still zero. The icon style is chosen
 * by SDK level first: the insets controller from Android R, system UI flags from M, and otherwise
 * reflection into MIUI or Flyme window parameters when RomUtils detects those systems.
 */
package app.ui.dimen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.galdatix.application.MelonModApp;

import app.rom.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * StatusBar tinkering
 */
public class StatusBarHelper {
    public static volatile StatusBarHelper instance;

    public static final int MODE_MIUI = 0;
    public static final int MODE_FLYME = 1;
    public static final int MODE_MARSHMALLOW = 2;

    /**
     * Height in pixels; zero means no lookup has succeeded yet.
     */
    public int statusBarHeight = 0;

    public StatusBarHelper() {
        init(MelonModApp.instance);
    }

    /**
     * Tries three lookups in turn, each only while the height is still zero: the internal R$dimen
     * field via reflection, then the public "status_bar_height" dimen looked up by name, then the
     * top of the visible display frame. Reflection failures are swallowed so the next lookup runs.
     */
    private void loadStatusBarHeight(Context context) {
        // read from R.Class
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = field.getInt(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception ignored) {
        }
        if (statusBarHeight == 0) {
            // look up by resource name
            try {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception ignored) {
            }
        }
        // The display-frame lookup needs an Activity window, so a plain Context can leave the
        // height at zero.
        if (statusBarHeight == 0 && context instanceof Activity) {
            // read from Rect
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
    }

    /**
     * Locks on the class for every call; the first call builds the instance, which loads the
     * height at once.
     */
    public static StatusBarHelper getInstance() {
        synchronized (StatusBarHelper.class) {
            if (instance == null) {
                instance = new StatusBarHelper();
            }
        }
        return instance;
    }

    /**
     * Make status bar font color dark/light
     */

    public static void setMarshmallowLightStatusBar(Activity activity, boolean dark) {
        // true adds LIGHT_STATUS_BAR for dark icons. In both cases the whole visibility value is
        // replaced rather than merged, so flags set earlier on the decor view, such as
        // LAYOUT_STABLE, are dropped and only LAYOUT_FULLSCREEN stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Reads the Flyme dark-icon bit and the meizuFlags field from WindowManager.LayoutParams by
     * reflection, sets or clears that bit, and writes the params back. Where those fields do not
     * exist, the exception is printed and nothing changes.
     */
    public static void setFlymeLightStatusBar(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity is ignored. From R the compat insets controller on the content view is used,
     * and M to Q go through system UI flags. Older releases are handled only on MIUI or Flyme and
     * are left alone elsewhere.
     */
    public static void setLightStatusBarMode(Activity activity, boolean status) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View rootView = activity.findViewById(android.R.id.content);
            if (rootView != null) {
                WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(rootView);
                controller.setAppearanceLightStatusBars(status);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBarByMode(activity, MODE_MARSHMALLOW, status);
        } else if (RomUtils.isMiui()) {
            setLightStatusBarByMode(activity, MODE_MIUI, status);
        } else if (RomUtils.isFlyme()) {
            setLightStatusBarByMode(activity, MODE_FLYME, status);
        }
    }

    /**
     * MIUI's setExtraFlags takes a value and a mask. Passing the flag as both sets it for dark
     * icons; passing 0 with the flag as mask clears it.
     */
    public static void setMiuiLightStatusBar(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {//Darkcolor
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {//Lightcolor
                setExtraFlags.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown modes match no case and do nothing.
     */
    public static void setLightStatusBarByMode(Activity activity, int mode, boolean status) {
        switch (mode) {
            case MODE_MARSHMALLOW:
                setMarshmallowLightStatusBar(activity, status);
                break;
            case MODE_FLYME:
                setFlymeLightStatusBar(activity, status);
                break;
            case MODE_MIUI:
                setMiuiLightStatusBar(activity, status);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlags(Activity activity, Boolean on, boolean isMiui) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        try {
            if (on) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            if (isMiui) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
            win.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears translucent status, lays content out under the status bar and makes the bar's colour
     * fully transparent. When dark is true, the navigation bar is also hidden with the immersive
     * flag. From P, layout also extends into the short-edge display cutout.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (dark) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // fully transparent white
            window.setStatusBarColor(0x00FFFFFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  set light statusbar
     * @param activity window
     */
    public void applyStatusBarStyle(Activity activity, boolean light) {
        // Retrying with the Activity makes the display-frame lookup possible.
        if (statusBarHeight == 0) { // try load our self
            loadStatusBarHeight(activity);
        }
        // light is passed on as the dark argument, so true also hides the navigation bar.
        setTransparentStatusBar(activity, light);
        // Icons are always switched to the dark style here, whatever light is; on M to Q this call
        // rewrites the system UI flags set just above.
        setLightStatusBarMode(activity, true);
    }

    /**
     * The constructor calls this with the application instance.
     */
    public void init(Context context) {
        loadStatusBarHeight(context);
    }
}
