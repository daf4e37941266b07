/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): the error of a failed
 * load. The stand-in's loads all fail with "no fill" (code 3, as in the real SDK).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
