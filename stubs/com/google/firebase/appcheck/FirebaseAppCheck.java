/*
 * Stand-in for com.google.firebase.appcheck.FirebaseAppCheck, not the real library: no attestation
 * service is reached. With a provider factory installed a token is a random UUID made here and
 * kept until a forced refresh; without one the task fails.
 */
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAppCheck {

    private static final FirebaseAppCheck instance = new FirebaseAppCheck();
    private AppCheckProviderFactory factory;
    private AppCheckToken token;

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        return instance;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
        token = null;
    }

    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProvider installed."));
        }
        if (token == null || forceRefresh) {
            token = new AppCheckToken(UUID.randomUUID().toString());
        }
        return Tasks.forResult(token);
    }
}
