/*
 * Keeps one process-wide AppConfig that lazily builds the device's settings bean and reports the
 * default locale's language. The bean's androidId comes from the secure settings through
 * MelonModApp.instance, which must be set before getConfigBean is first called.
 */
package app.core.settings.config;

import android.provider.Settings;

import com.galdatix.application.MelonModApp;

import app.settings.AppConfigBean;

import java.util.Locale;

/**
 * Settings of this device; their values go into the request headers, so none is null.
 */
public class AppConfig {

    public static volatile AppConfig instance;

    public AppConfigBean configBean;

    public static AppConfig getInstance() {
        // Locks on every call rather than checking first; the instance is still created at most
        // once.
        synchronized (AppConfig.class) {
            if (instance == null) {
                instance = new AppConfig();
            }
        }
        return instance;
    }

    public synchronized AppConfigBean getConfigBean() {
        if (configBean == null) {
            configBean = new AppConfigBean();
            String androidId = Settings.Secure.getString(MelonModApp.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            // When the platform returns no ANDROID_ID, the bean keeps its own default for
            // androidId.
            if (androidId != null) {
                configBean.androidId = androidId;
            }
        }
        return configBean;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
