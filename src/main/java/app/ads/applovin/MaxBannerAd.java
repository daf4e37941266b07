/*
 * Creates a MAX banner view for a given ad unit and sizes it to full width and the banner_height
 * dimension. It adds the view to the container at once and then starts its load. The attached
 * listener only logs events. Three helpers each pass one of the fixed ad unit constants to this
 * loader.
 */
package app.ads.applovin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.galdatix.R;

import app.ui.dimen.Logger;

public class MaxBannerAd {
    public static final String TAG = "a";

    public static final String AD_UNIT_ID_1 = "YOUR_MAX_BANNER_AD_UNIT_ID_1";

    public static final String AD_UNIT_ID_2 = "YOUR_MAX_BANNER_AD_UNIT_ID_2";

    public static final String AD_UNIT_ID_3 = "YOUR_MAX_BANNER_AD_UNIT_ID_3";

    public static String getTag() {
        return TAG;
    }

    public static void loadBanner(Context context, ViewGroup container, String adUnitId) {
        // The ad unit is fixed when the view is built, so each unit needs its own view.
        MaxAdView adView = new MaxAdView(adUnitId, context);
        // Every callback only logs under this class's tag; none changes the view or the container.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.log(getTag(), "onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.log(getTag(), "onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.log(getTag(), "onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load is only logged, and the view stays in the container at its fixed
                // height.
                Logger.log(getTag(), "onAdLoadFailed: id=" + adUnitId + ", errCode=" + error.getCode() + ", error: " + error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.log(getTag(), "onAdDisplayFailed: AdUnitId=" + ad.getAdUnitId() + ", error: " + error.getMessage());
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.log(getTag(), "onAdLoaded");
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Logger.log(getTag(), "onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Logger.log(getTag(), "onAdCollapsed");
            }
        });

        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);

        adView.setLayoutParams(layoutParams);
        // The view is attached before the load, and the container's existing children are not
        // removed, so each call adds one more banner view.
        container.addView(adView);
        // 加载广告 Load the ad.
        adView.loadAd();
    }

    public static void loadFirstBanner(Context context, ViewGroup container) {
        loadBanner(context, container, AD_UNIT_ID_1);
    }

    public static void loadSecondBanner(Context context, ViewGroup container) {
        loadBanner(context, container, AD_UNIT_ID_3);
    }

    public static void loadThirdBanner(Context context, ViewGroup container) {
        loadBanner(context, container, AD_UNIT_ID_2);
    }
}
