/* Stand-in for the ad SDK's ConnectionUtils: wrapHttpURLConnection is the SDK's hook on each new connection; the stand-in leaves it as it is. */
package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

public final class ConnectionUtils {
    public static void wrapHttpURLConnection(HttpURLConnection connection) {
    }
}
