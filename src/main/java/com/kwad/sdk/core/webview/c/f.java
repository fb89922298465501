/*
 * Wraps another b_2 object beside a result value that is always 1. toJson writes that value and
 * passes the wrapped object to t.a under a second decoded key, and parseJson does nothing.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class f implements b_2 {

    /**
     * Unlike e, the caller cannot choose this code.
     */
    public final int result = 1;
    public final b_2 aFS;

    public f(b_2 inner) {
        this.aFS = inner;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        t.putValue(json, StringDecoder.decode("", ""), result);
        t.a(json, StringDecoder.decode("", ""), aFS);
        return json;
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {

    }
}
