/*
 * Application subclass whose attachBaseContext only calls the superclass, adding nothing.
 */
package com.peldera.peldera_library;

import android.app.Application;
import android.content.Context;

public class Myapp  extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
