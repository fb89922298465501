/*
 * Converts a StatusInfo.SplashStyleControl, made of three boolean switches, to and from JSON.
 * parseJson reads each switch with optBoolean, and toJson writes only the switches that are true.
 * A false switch and a missing key read the same, so this keeps the output small without losing
 * anything on the way back. The public methods cast the JsonModel before passing it to private
 * static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashStyleControlConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((StatusInfo.SplashStyleControl) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((StatusInfo.SplashStyleControl) model, jsonObject);
    }

    private static void applyJson(StatusInfo.SplashStyleControl model, JSONObject jsonObject) {
        // A null source returns early and leaves all three flags as they were.
        if (jsonObject == null) {
            return;
        }

        // boolean
        model.disableShake = jsonObject.optBoolean(StringDecoder.decode("", ""));

        // boolean
        model.disableRotate = jsonObject.optBoolean(StringDecoder.decode("", ""));

        // boolean
        model.disableSlide = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(StatusInfo.SplashStyleControl model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            // The caller's object is filled in place when one is given; otherwise a new one is
            // created and returned.
            jsonObject = new JSONObject();
        }

        // boolean
        if (model.disableShake) {
            // Only true is written. For example, disableShake true with the other two false gives
            // a single key, and parsing it back gives false for the two missing ones.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.disableShake);
        }

        // boolean
        if (model.disableRotate) {
            // disableRotate follows the same rule: it is omitted when false.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.disableRotate);
        }

        // boolean
        if (model.disableSlide) {
            // disableSlide is omitted when false; an all-false model therefore produces an empty
            // object.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.disableSlide);
        }

        return jsonObject;
    }
}
