/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView): a banner view. It is
 * a real View, so it can be added to layouts, but it stays empty: every load ends in "no fill",
 * reported through onAdLoadFailed on the main thread.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFillError.report(listener, adUnitId);
    }
}
