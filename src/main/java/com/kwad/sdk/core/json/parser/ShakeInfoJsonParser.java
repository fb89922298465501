/*
 * Maps AdMatrixInfo.ShakeInfo to and from JSON under JsonParser2. The public overrides cast the
 * model and call private static helpers that handle two strings, two ints and a boolean. Reading
 * fills fields from opt defaults, and writing emits only values that differ from those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ShakeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((AdMatrixInfo.ShakeInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.ShakeInfo) jsonModel, jsonObject);
    }

    private static void applyJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        shakeInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        // Text equal to JSONObject.NULL.toString(), which optString can return for a JSON null, is
        // turned into "". The subtitle gets the same treatment.
        if (JSONObject.NULL.toString().equals(shakeInfo.title)) {
            shakeInfo.title = "";
        }
        shakeInfo.subtitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(shakeInfo.subtitle)) {
            shakeInfo.subtitle = "";
        }
        shakeInfo.acceleration = jsonObject.optInt(StringDecoder.decode("", ""));
        // optBoolean gives false for a missing or non-boolean value, and the int fields give 0.
        shakeInfo.clickDisabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        shakeInfo.componentIndex = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdMatrixInfo.ShakeInfo shakeInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null target makes a new object; otherwise keys are added to the given one.
            jsonObject = new JSONObject();
        }
        String title = shakeInfo.title;
        // Empty and null titles are both left out, so reading the output back gives "" either way.
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), shakeInfo.title);
        }
        String subtitle = shakeInfo.subtitle;
        if (subtitle != null && !subtitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), shakeInfo.subtitle);
        }
        int acceleration = shakeInfo.acceleration;
        if (acceleration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), acceleration);
        }
        boolean clickDisabled = shakeInfo.clickDisabled;
        // Only true is written; a clickDisabled of false is recovered from the missing key.
        if (clickDisabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), clickDisabled);
        }
        int componentIndex = shakeInfo.componentIndex;
        if (componentIndex != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), componentIndex);
        }
        return jsonObject;
    }
}
