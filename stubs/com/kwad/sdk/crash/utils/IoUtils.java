/* Stand-in for the ad SDK's IoUtils: only the members the app's com.kwad HttpUtils calls. */
package com.kwad.sdk.crash.utils;

import java.io.Closeable;
import java.net.HttpURLConnection;

public final class IoUtils {
    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        CloseableUtils.closeQuietly(closeable);
    }
}
