/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): banner events. Every
 * method does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
