/* Stand-in for the ad SDK's UserAgentProvider: the system's default user agent. */
package com.kwad.sdk.core.network;

public final class UserAgentProvider {
    public static String getDefaultUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
