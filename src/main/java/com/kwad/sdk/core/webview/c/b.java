/*
 * Holds three string fields that parseJson fills from a JSON object and toJson writes back out,
 * each under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class b implements b_2 {
    public String aFQ;

    public String data;

    public String aFR;

    @Override
    public final void parseJson(@Nullable JSONObject json) {
        // A null object returns early and leaves all three fields as they were.
        if (json == null) {
            return;
        }
        // optString returns an empty string rather than null for a missing key, so the fields stay
        // non-null after a parse.
        aFQ = json.optString(StringDecoder.decode("", ""));
        data = json.optString(StringDecoder.decode("", ""));
        aFR = json.optString(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        t.putValue(json, StringDecoder.decode("", ""), aFQ);
        t.putValue(json, StringDecoder.decode("", ""), data);
        t.putValue(json, StringDecoder.decode("", ""), aFR);
        return json;
    }
}
