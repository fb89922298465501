/*
 * Converts a SplashExtraDataImpl, made of three boolean flags, to and from a JSONObject. parseJson
 * reads each flag with optBoolean, which gives false for a missing key. toJson writes a flag only
 * when it is true, so the output holds only the flags that are set, and a round trip keeps all
 * three flags the same.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashExtraDataJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSplashExtraData((SplashExtraDataImpl) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSplashExtraDataJson((SplashExtraDataImpl) model, json);
    }

    private static void fillSplashExtraData(SplashExtraDataImpl data, JSONObject json) {
        // A null object keeps the flags as they were.
        if (json == null) {
            return;
        } else {
            data.disableShake = json.optBoolean(StringDecoder.decode("", ""));
            data.disableRotate = json.optBoolean(StringDecoder.decode("", ""));
            data.disableSlide = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildSplashExtraDataJson(SplashExtraDataImpl data, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        // Example: if only disableRotate is true, a single key is written. Parsing that output
        // sets disableRotate to true and the other two flags to false.
        if (data.disableShake) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), data.disableShake);
        }

        if (data.disableRotate) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), data.disableRotate);
        }

        if (data.disableSlide) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), data.disableSlide);
        }

        return result;
    }
}
