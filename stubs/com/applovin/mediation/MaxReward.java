/*
 * Stand-in for com.applovin.mediation.MaxReward, not the real library: a reward. No ad loads here, so
 * nothing ever makes one.
 */
package com.applovin.mediation;

public interface MaxReward {
}
