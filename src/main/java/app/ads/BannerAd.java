/*
 * Loads a fixed-size banner into a container and puts it on screen only after it loads. A
 * successful load replaces the container's children with the banner, and a failed load empties the
 * container. Three helpers each pass one fixed ad unit ID to the shared loader.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ui.dimen.Logger;

public class BannerAd {
    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * 加载 AdView
     *
     * @param container   ViewGroup
     * @param adUnitId ad unit ID
     */
    public static void loadBanner(Context context, ViewGroup container, String adUnitId) {
        Logger.print(TAG, "loadBanner", adUnitId);
        AdView adView = new AdView(context);
        // 您可以根据需要应用任何规格
        adView.setAdSize(AdSize.BANNER);
        Logger.print(TAG, "loadBanner", adUnitId);
        // A null or empty ad unit ID stops here, so the view is built but never requested or
        // attached.
        if (TextUtils.isEmpty(adUnitId)) return;

        adView.setAdUnitId(adUnitId);

        // 在加载广告之前定义 AdListener
        // 安排在界面上显示广告视图
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // A failed load leaves the container empty rather than keeping whatever it held
                // before.
                container.removeAllViews();
                Logger.print(getTag(), "onAdFailedToLoad", adUnitId, adError);
            }

            @Override
            public void onAdLoaded() {
                Logger.print(getTag(), "onAdLoaded", adUnitId);
                // Removing the children first keeps a single banner in the container even when the
                // same container is loaded again.
                container.removeAllViews();
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });

        // 创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        // 发起广告请求
        adView.loadAd(adRequest);
    }

    public static void loadDefaultBanner(Context context, ViewGroup container) {
        loadBanner(context, container,"YOUR_ADMOB_BANNER_AD_UNIT_ID_1");
    }

    public static void loadSecondaryBanner(Context context, ViewGroup container) {
        loadBanner(context, container,"YOUR_ADMOB_BANNER_AD_UNIT_ID_2");
    }

    public static void loadTertiaryBanner(Context context, ViewGroup container) {
        loadBanner(context, container,"YOUR_ADMOB_BANNER_AD_UNIT_ID_3");
    }

}
