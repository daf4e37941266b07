/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd): a loaded ad. The stand-in
 * never fills a request, so no instance is ever made.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
