/*
 * Stand-in for com.google.firebase.appcheck.AppCheckToken, not the real library: holds a token
 * made on this device.
 */
package com.google.firebase.appcheck;

public class AppCheckToken {

    private final String token;

    AppCheckToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
