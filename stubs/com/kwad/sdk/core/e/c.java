/* Stand-in for the ad SDK's logger c: only printStackTraceOnly, handed on to Logger. */
package com.kwad.sdk.core.e;

import com.kwad.sdk.core.log.Logger;

public final class c {
    public static void printStackTraceOnly(Throwable throwable) {
        Logger.printStackTraceOnly(throwable);
    }
}
