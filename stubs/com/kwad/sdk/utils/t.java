/* Stand-in for the ad SDK's JSON helper t: putValue puts a value, a puts a model; hands on to JsonUtils. */
package com.kwad.sdk.utils;

import com.kwad.sdk.core.b_2;

import org.json.JSONObject;

public final class t {
    public static void putValue(JSONObject json, String key, Object value) {
        JsonUtils.putValue(json, key, value);
    }

    public static void a(JSONObject json, String key, b_2 model) {
        JsonUtils.putJsonModel(json, key, model);
    }
}
