package app.ads.manager;

import android.app.Activity;

import app.ads.AdCallback;
import app.ads.applovin.MaxInterstitialManager;

/**
 * Interstitial on the main screen (no callback) and before a screen opens. MelonModApp initialises
 * AppLovin only, so this hands on to the MAX interstitial.
 */
public class AdManager {
    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        MaxInterstitialManager.getInstance().showAd(activity, callback);
    }
}
