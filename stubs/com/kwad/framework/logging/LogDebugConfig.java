/* Stand-in for the ad SDK's LogDebugConfig: only the debug switch the app's com.kwad classes read. */
package com.kwad.framework.logging;

public final class LogDebugConfig {
    public static boolean isDebug;
}
