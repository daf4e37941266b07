/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk), which no registry here serves.
 * It holds only the members the app calls. Initialisation always succeeds and reports back on
 * the main thread.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** No ad network is mediated here, so the provider's name is not kept. */
    public void setMediationProvider(String mediationProvider) {
    }

    /**
     * There is no network to reach, so the SDK counts as initialised at once; the listener is
     * called on the main thread, as the real SDK does.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        getInstance(context);
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
