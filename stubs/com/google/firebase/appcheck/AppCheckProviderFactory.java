/*
 * Stand-in for com.google.firebase.appcheck.AppCheckProviderFactory, not the real library: marks
 * a provider that FirebaseAppCheck can install.
 */
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
