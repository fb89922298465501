/*
 * Translates a TachikomaDisplayConfig between JSON and its fields, which are two booleans, an int
 * and a long, for the JsonParser2 interface. Parsing takes opt defaults of false and 0 for missing
 * keys. Writing skips those same defaults, so the output parses back to the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaDisplayConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaDisplayConfigJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((TachikomaDisplayConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaDisplayConfig) jsonModel, jsonObject);
    }

    private static void applyJson(TachikomaDisplayConfig tachikomaDisplayConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing key, or a value that is not a boolean, reads as false.
        tachikomaDisplayConfig.autoClose = jsonObject.optBoolean(StringDecoder.decode("", ""));
        tachikomaDisplayConfig.showOnLoad = jsonObject.optBoolean(StringDecoder.decode("", ""));
        tachikomaDisplayConfig.showTime = jsonObject.optInt(StringDecoder.decode("", ""));
        // delayMillis is read with optLong, so it keeps the long range, and it is 0 when absent.
        tachikomaDisplayConfig.delayMillis = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaDisplayConfig tachikomaDisplayConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            // When a target object is given, entries are added to it; otherwise a fresh one is
            // created.
            jsonObject = new JSONObject();
        }
        boolean autoClose = tachikomaDisplayConfig.autoClose;
        // False flags are left out of the output, as are a showTime and a delayMillis of 0.
        if (autoClose) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), autoClose);
        }
        boolean showOnLoad = tachikomaDisplayConfig.showOnLoad;
        if (showOnLoad) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), showOnLoad);
        }
        int showTime = tachikomaDisplayConfig.showTime;
        if (showTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), showTime);
        }
        long delayMillis = tachikomaDisplayConfig.delayMillis;
        if (delayMillis != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), delayMillis);
        }
        return jsonObject;
    }
}
