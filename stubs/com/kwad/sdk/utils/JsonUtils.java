/* Stand-in for the ad SDK's JSON helper: puts values, lists and models into a JSONObject. */
package com.kwad.sdk.utils;

import com.kwad.sdk.core.b_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, toJsonValue(value));
        } catch (JSONException e) {
            // JSON has no NaN or infinite numbers: such a value is left out
        }
    }

    public static void putJsonModel(JSONObject json, String key, b_2 model) {
        if (model != null) {
            putValue(json, key, model.toJson());
        }
    }

    public static void putModel(JSONObject json, String key, b_2 model) {
        putJsonModel(json, key, model);
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof b_2) {
            return ((b_2) value).toJson();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }
}
