/*
 * Part of the stand-in for the AppLovin MAX SDK: the "no fill" error (MAX code 204) that every
 * load of the stand-in ends in.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

class NoFillError implements MaxError {
    static final int NO_FILL = 204;

    @Override
    public int getCode() {
        return NO_FILL;
    }

    @Override
    public String getMessage() {
        return "No Fill";
    }

    /** Every load's answer: "no fill", posted on the main thread to the listener set at load time. */
    static void report(final MaxAdListener listener, final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new NoFillError());
                }
            }
        });
    }
}
