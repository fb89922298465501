/* Stand-in for the ad SDK's web-page bridge handler a: a handler answers the calls under its key. */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.NonNull;

/**
 * The app's handlers take their callback under two names (c of this package, and webview.result.c):
 * each overrides the form with its own; the other form stays unused.
 */
public interface a {
    @NonNull
    String getKey();

    default void a(String data, @NonNull c callback) {
    }

    default void a(String data, @NonNull com.kwad.sdk.core.webview.result.c callback) {
    }

    void onDestroy();
}
