/* Stand-in for the ad SDK's NetworkHelper: prepare is the SDK's hook for its own request settings; the stand-in adds none. */
package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

public final class NetworkHelper {
    public static void prepare(HttpURLConnection connection) {
    }
}
