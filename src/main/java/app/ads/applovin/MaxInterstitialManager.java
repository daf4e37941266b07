/*
 * Manages one shared MAX interstitial that retries failed loads with exponential backoff and
 * reloads after each dismissal. showAd stores the caller's listener in a shared field. It then
 * shows a ready ad, completes at once if the ad is still loading, or creates the ad, starts its
 * first load and completes at once. Ad events read that field when they fire, so they report to
 * the most recent caller.
 */
package app.ads.applovin;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.ads.AdCompleteListener;
import app.ui.dimen.Logger;

import java.util.concurrent.TimeUnit;

public class MaxInterstitialManager {
    public static final String TAG = "b";

    public static String getTag() {
        return TAG;
    }

    public static final String AD_UNIT_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";

    public static volatile MaxInterstitialManager instance;
    public MaxInterstitialAd interstitialAd;
    public int retryAttempt;
    public AdCompleteListener callback;
    /**
     * Lazily creates the single instance with double-checked locking on the volatile field.
     */
    public static MaxInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (MaxInterstitialManager.class) {
                if (instance == null) {
                    instance = new MaxInterstitialManager();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, AdCompleteListener listener) {
        // Overwriting the field means a later showAd redirects a pending hidden or display-failed
        // event to the new listener.
        this.callback = listener;
        Logger.log(TAG, "loadAd");
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
                // Only a show without a listener drops the instance; with a listener it is kept
                // and reloaded when hidden.
                if (callback == null)
                    // 没有回调时清空广告实例
                    interstitialAd = null;
            } else if (callback != null) {
                callback.onComplete();
            }
        } else {
            interstitialAd = new MaxInterstitialAd(AD_UNIT_ID, activity);

            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Logger.log(getTag(), "onAdLoaded");
                    // 加载成功后将重试次数重置为0
                    retryAttempt = 0;
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    // 广告加载失败时触发
                    Logger.log(getTag(), "onAdLoadFailed: id=" + adUnitId + ", errCode=" + error.getCode() + ", error: " + error.getMessage());

                    // showAd has already told the caller to go on when no ad was ready, so a failed
                    // attempt (retries included) tells no one: one show request, one callback.

                    // 按指数退避重试加载，最长延迟64秒
                    retryAttempt++;
                    // The delay is 2^min(6, attempts) seconds: attempt 1 waits 2000 ms, attempt 3
                    // waits 8000 ms, and attempt 6 and every later one wait 64000 ms.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    // A Handler built without a Looper argument posts to the looper of the thread
                    // that delivers this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    }, delayMillis);
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Logger.log(getTag(), "onAdDisplayed");
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Logger.log(getTag(), "onAdClicked");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    // 插页式广告隐藏了-将其加载回去
                    if (callback != null)
                        callback.onComplete();
                    // The null check matters because showAd drops the instance when it showed an
                    // ad without a listener.
                    if (interstitialAd != null)
                        interstitialAd.loadAd();
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Logger.log(getTag(), "onAdDisplayFailed");
                    // A display failure completes the caller but starts no new load and leaves the
                    // instance in place.
                    if (callback != null)
                        callback.onComplete();
                }
            });

            // 加载第一个插页式广告
            interstitialAd.loadAd();
            // Completing right after the first load request means the first showAd never shows an
            // ad.
            if (callback != null)
                callback.onComplete();
        }

    }
}
