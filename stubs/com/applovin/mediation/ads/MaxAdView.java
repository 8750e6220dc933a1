/*
 * Stand-in for com.applovin.mediation.ads.MaxAdView, not the real library: an empty banner view.
 * No ad network is reached, so loadAd finds nothing and the listener is never called.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        // No ad ever loads, so there is nothing to call it for.
    }

    public void loadAd() {
    }
}
