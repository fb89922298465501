/*
 * Result with an integer code and a message, both fixed in the constructor and written by toJson
 * under two decoded keys. parseJson is empty, so an instance gets its values only from the
 * constructor and never from JSON.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class e implements b_2 {
    private final int result;
    private final String anT;

    public e(int result, String message) {
        this.result = result;
        this.anT = message;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The code goes in as a number, not a string, so readers of the JSON get an integer.
        t.putValue(json, StringDecoder.decode("", ""), result);
        t.putValue(json, StringDecoder.decode("", ""), anT);
        return json;
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {

    }
}
