package app.main.ad.display;

import android.app.Activity;

import app.ads.AdCompleteListener;
import app.ads.applovin.MaxInterstitialManager;

/**
 * Interstitial on the main screen. MelonModApp initialises AppLovin only, so this hands on to the
 * MAX interstitial; the listener may be null.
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

    public void show(Activity activity, AdCompleteListener listener) {
        MaxInterstitialManager.getInstance().showAd(activity, listener);
    }
}
