/*
 * Stand-in for com.applovin.mediation.MaxAdViewAdListener, not the real library. Never called.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
