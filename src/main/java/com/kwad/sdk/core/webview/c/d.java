/*
 * Handler that has no state and answers every call to a by passing error code -1 to the callback's
 * onError, so onDestroy has nothing to release.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public final class d implements a {

    @Override
    public final void a(String data, @NonNull c callback) {
        callback.onError(-1, StringDecoder.decode("", ""));
    }

    @Override
    public final void onDestroy() {

    }

    @NonNull
    @Override
    public final String getKey() {
        return "";
    }
}
