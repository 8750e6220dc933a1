/*
 * Stand-in for com.applovin.mediation.MaxError, not the real library: an ad error. No ad loads here, so
 * nothing ever makes one.
 */
package com.applovin.mediation;

public interface MaxError {
}
