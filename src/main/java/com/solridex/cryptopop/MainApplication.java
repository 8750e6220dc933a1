package com.solridex.cryptopop;

import android.app.Application;

import in.madapps.tamperdetection.AntiTamperingProtection;
import in.madapps.tamperdetection.OnTamperDetectionListener;

/**
 * The application named in the manifest. It hands itself to ValidateApp, whose AppDetails listener
 * calls trackTamper.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ValidateApp.getInstance().setMainApp(this);
    }

    /**
     * Checks the installed package name and signature against the ones that ValidateApp loaded
     * from AppDetails.
     */
    public void trackTamper(OnTamperDetectionListener listener) {
        ValidateApp validateApp = ValidateApp.getInstance();
        AntiTamperingProtection.validate(this, validateApp.getPackage_id(), validateApp.getPackage_auth(), listener);
    }
}
