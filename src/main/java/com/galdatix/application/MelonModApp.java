/*
 * Application object that, on startup, publishes itself as a static singleton, snapshots the
 * display metrics and layout direction, registers ActivityTracker for activity lifecycle
 * callbacks, runs AppInitializer and starts the AppLovin SDK. Other code reads the snapshot fields
 * through the singleton, posts work to the main thread with runOnMainThread, and builds request
 * parameters from getDeviceInfo. The lifecycle, page and ad hooks are empty here, so reports sent
 * to them have no effect in this class.
 */
package com.galdatix.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import app.config.BuildConfig;
import app.core.init.AppInitializer;
import app.core.util.ActivityTracker;
import app.net.request.BaseRequest;
import app.core.settings.config.AppConfig;
import app.ui.dimen.DeviceUtils;
import app.ui.dimen.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MelonModApp extends Application {
    /**
     * Assigned in onCreate and null before then; volatile so other threads see the published
     * reference.
     */
    public static volatile MelonModApp instance;
    /**
     * Created while the application object is constructed on the main thread, so it posts to the
     * main looper.
     */
    public Handler handler = new Handler();

    public static boolean isAtLeastApi23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastApi30() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastApi32() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
    }

    /**
     * Every value except android_id, language, supported_abis and the fixed empty fields passes
     * through DeviceUtils.encode. supported_abis is the comma list built in onCreate and is null
     * if this runs earlier.
     */
    public Map<String, String> getDeviceInfo() {
        Map<String, String> map = new HashMap();
        map.put("android_id", AppConfig.getInstance().getConfigBean().androidId);
        map.put("language", AppConfig.getInstance().getLanguage());
        map.put("os_version", DeviceUtils.encode(String.valueOf(Build.VERSION.SDK_INT)));
        map.put("app_version", DeviceUtils.encode("1.0"));
        map.put("client_version_name", DeviceUtils.encode(BuildConfig.VERSION_NAME));
        map.put("client_version_code", DeviceUtils.encode(String.valueOf(BuildConfig.VERSION_CODE)));
        map.put("client_package_name", DeviceUtils.encode(getPackageName()));
        map.put("model_name", DeviceUtils.encode(Build.MODEL));
        map.put("client_channel_name", DeviceUtils.encode(""));
        map.put("supported_abis", supportedAbis);
        map.put("user_token", "");
        map.put("mac_code", "");
        map.put("device_no", DeviceUtils.encode(DeviceUtils.getInstance().getDeviceNo()));
        map.put("device_imei", "");
        map.put("device_imsi", "");

        return map;
    }

    public boolean isLayoutRtl() {
        return layoutRtl;
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable always runs later, never
        // inline.
        handler.post(runnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // For example, ABIs arm64-v8a and armeabi-v7a are joined into "arm64-v8a,armeabi-v7a".
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            supportedAbis = TextUtils.join(",", abis);
        } else {
            supportedAbis = "";
        }

        // Published before AppInitializer and the SDK start, so code they run can reach the
        // instance.
        instance = this;
        // Metrics are read once here; later rotations or configuration changes do not update these
        // fields in this class.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        scaledDensity = metrics.scaledDensity;
        // RTL is decided from the default locale at startup, not from the current configuration.
        layoutRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        AppInitializer.init(this);
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            // The completion callback only logs; nothing here waits for it.
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Logger.log("wxx","AppLovinSdk init");
            }
        } );
    }

    public String getChannelName() {
        return null;
    }

    public String getStoreName() {
        return "google";
    }

    /**
     * Pause and resume hooks called by BaseActivity; both do nothing here.
     */
    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    public void onAdEvent(BaseRequest baseRequest) {

    }

    public void onPageEnd(String pageName) {

    }

    public void onPageStart(String pageName) {

    }
    /**
     * Display snapshot filled in onCreate; zero or false until then.
     */
    public float density;
    public int heightPixels;
    public boolean layoutRtl;
    public float scaledDensity;
    public int widthPixels;
    /**
     * Comma-joined ABI list, empty when the platform reports none.
     */
    public String supportedAbis;
}
