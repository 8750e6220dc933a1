/*
 * Stand-in for com.applovin.mediation.ads.MaxInterstitialAd, not the real library. No ad network
 * is reached, so no ad is ever ready, showAd does nothing and the listener is never called.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        // No ad ever loads, so there is nothing to call it for.
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
