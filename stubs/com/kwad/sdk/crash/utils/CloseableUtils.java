/* Stand-in for the ad SDK's CloseableUtils: closes a stream and ignores a failure to close. */
package com.kwad.sdk.crash.utils;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
