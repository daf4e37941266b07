package app.main.ad.display;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.applovin.MaxBannerAd;

/**
 * The home screen's banner: the first MAX banner.
 */
public class ImpressionTracker {
    public static void loadBanner(Activity activity, FrameLayout container) {
        MaxBannerAd.loadFirstBanner(activity, container);
    }
}
