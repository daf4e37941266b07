package app.ads.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.applovin.MaxBannerAd;

/**
 * The detail screen's banner: the second MAX banner.
 */
public class BannerAdHelper {
    public static void show(Activity activity, FrameLayout container) {
        MaxBannerAd.loadSecondBanner(activity, container);
    }
}
