/*
 * Stand-in for com.applovin.mediation.MaxRewardedAdListener, not the real library. Never called.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
