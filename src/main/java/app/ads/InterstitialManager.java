/*
 * Keeps one shared interstitial ad between calls to showAd, which switches between loading and
 * showing. A call with nothing cached starts a load and lets the caller continue at once. A later
 * call shows the cached ad and lets the caller continue only when it is dismissed or fails to
 * show. A cached ad is used for one showing only.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ui.dimen.Logger;

public class InterstitialManager {
    public static final String TAG = "b";

    public static String getTag() {
        return TAG;
    }

    // Test unit code id
    public static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    // Formal unit code id
    public static final String AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    public static volatile InterstitialManager instance;
    public InterstitialAd interstitialAd;

    /**
     * Double-checked locking on the volatile field creates the instance once, even when threads
     * race on first use.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, AdCompleteListener listener) {
        Logger.print(TAG, "loadAd");
        if (interstitialAd != null) {
            // A new callback is attached on each showing, so it reports to this call's listener.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // 广告关闭后通知回调
                    if (listener != null)
                        listener.onComplete();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // 展示失败时同样通知回调
                    Logger.print(getTag(), "onAdFailedToShowFullScreenContent", adError);
                    if (listener != null)
                        listener.onComplete();
                }

            });
            interstitialAd.show(activity);

            // 展示后清空，下次调用时重新加载
            interstitialAd = null;
        } else {
            // Example: the first call lands here, requests an ad and completes at once. If that
            // load succeeds, the second call shows the ad and completes on dismissal, and the
            // third call loads again.
            AdRequest adRequest = new AdRequest.Builder().build();
            Logger.print(TAG, "loadAd", AD_UNIT_ID);
            // With an empty ad unit ID no load is made, yet the listener below still completes.
            if (!TextUtils.isEmpty(AD_UNIT_ID))
                InterstitialAd.load(activity.getApplicationContext(), AD_UNIT_ID, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Logger.print(getTag(), "onAdLoaded", loadAdError);
                                // 处理错误
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                Logger.print(getTag(), "onAdLoaded", ad);
                                // The loaded ad is only stored here; it is shown on the next
                                // showAd call, not now.
                                interstitialAd = ad;
                            }
                        });
            // The listener fires right after the request and before the load resolves, so the
            // caller never waits for a load.
            if (listener != null)
                listener.onComplete();
        }

    }
}
