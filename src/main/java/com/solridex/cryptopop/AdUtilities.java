/*
 * Keeps one interstitial for the whole process: showAd creates it on first use with the calling
 * activity and the configured ad unit id, then shows it if it is ready and otherwise starts a
 * load.
 */
package com.solridex.cryptopop;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Process-wide interstitial. showAd shows it when one is loaded, and otherwise starts loading one
 * for the next call.
 */
public class AdUtilities {
    private static final AdUtilities ourInstance = new AdUtilities();
    MaxInterstitialAd interstitialAd;
    boolean showingWhenPressBackBtn = false;

    public static AdUtilities getInstance() {
        return ourInstance;
    }

    private AdUtilities() {
    }

    public void showAd(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(activity.getString(R.string.applovin_max_interstitial_id), activity);
        }
        // A load started in the else branch only serves a later showAd call.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            interstitialAd.loadAd();
        }
    }

    public void setShowingWhenPressBackBtn(boolean showingWhenPressBackBtn) {
        this.showingWhenPressBackBtn = showingWhenPressBackBtn;
    }
}
