/*
 * Stand-in for com.safedk.android.utils.Logger, not the real library: writes the message to the
 * debug log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("Logger", message);
    }
}
