/*
 * Reads and writes the single int type field of a JS bridge parameter object through org.json.
 * parseJson and toJson cast the model and forward it to the helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsBridgeHandler.JsBridgeParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsBridgeParamsConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((JsBridgeParams) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((JsBridgeParams) pojo, jsonObject);
    }

    private static void parseFields(JsBridgeParams jsBridgeParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // A missing or non-numeric key gives 0, and a null object leaves type unchanged.
        jsBridgeParams.type = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(JsBridgeParams jsBridgeParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // A type of 0 is not written, so once parsed again it looks the same as an absent key.
        if (jsBridgeParams.type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), jsBridgeParams.type);
        }
        return jsonObject;
    }
}
