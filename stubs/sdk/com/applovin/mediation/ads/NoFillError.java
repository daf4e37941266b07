/*
 * Part of the stand-in for the AppLovin MAX SDK: the "no fill" error (MAX code 204) that every
 * load of the stand-in ends in.
 */
package com.applovin.mediation.ads;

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
}
