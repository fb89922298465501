/* Stand-in for the ad SDK's StringUtils: only getStackTrace, handed on to android.util.Log. */
package com.kwad.sdk.utils;

import android.util.Log;

public final class StringUtils {
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
