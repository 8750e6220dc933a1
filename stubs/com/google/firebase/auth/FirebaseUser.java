/*
 * Stand-in for com.google.firebase.auth.FirebaseUser, not the real library: the local user, whose
 * id is the system property "firebase.uid" (default "local-user"), read at each call.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }

    public String getUid() {
        return System.getProperty("firebase.uid", "local-user");
    }
}
