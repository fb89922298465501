/* Stand-in for the ad SDK's JSON helper under the name JsonUtil: hands on to JsonUtils. */
package com.kwad.sdk.utils;

import org.json.JSONObject;

public final class JsonUtil {
    public static void putValue(JSONObject json, String key, Object value) {
        JsonUtils.putValue(json, key, value);
    }
}
