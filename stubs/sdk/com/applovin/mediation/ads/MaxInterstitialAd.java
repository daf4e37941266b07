/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxInterstitialAd): a full-screen
 * ad. Every load ends in "no fill", reported through onAdLoadFailed on the main thread, so the
 * ad is never ready and never shown.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * No ad is ever loaded, so there is nothing to show.
     */
    public void showAd() {
    }

    public void loadAd() {
        NoFillError.report(listener, adUnitId);
    }
}
