/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxError): the error given to the
 * failure callbacks.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
