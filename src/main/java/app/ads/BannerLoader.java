package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import app.ads.applovin.MaxBannerAd;

/**
 * The search results' banner: the third MAX banner.
 */
public class BannerLoader {
    public static void load(Activity activity, FrameLayout container) {
        MaxBannerAd.loadThirdBanner(activity, container);
    }
}
