/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): the size of a banner. The
 * stand-in's banner stays empty, so a size is only named, not measured.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
