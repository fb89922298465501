/* Stand-in for the ad SDK's BaseDebugConfig: only the debug switch the app's com.kwad classes read. */
package com.kwad.framework.base;

public final class BaseDebugConfig {
    public static boolean isDebug;
}
