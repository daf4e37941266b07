/*
 * Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdViewAdListener): the banner
 * listener, with the expand and collapse events.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
