/* Stand-in for the ad SDK's Logger: only the members the app's com.kwad classes call; hands on to android.util.Log. */
package com.kwad.sdk.core.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AdSdk";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void printStackTraceOnly(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
