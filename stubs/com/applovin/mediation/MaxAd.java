/*
 * Stand-in for com.applovin.mediation.MaxAd, not the real library: an ad. No ad loads here, so
 * nothing ever makes one.
 */
package com.applovin.mediation;

public interface MaxAd {
}
