/*
 * Converts a TachikomaFlag's enabled boolean and mode int to and from JSON via the JsonParser2
 * methods, which cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.handler.TachikomaFlagHandler.TachikomaFlag;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaFlagJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((TachikomaFlag) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaFlag) jsonModel, jsonObject);
    }

    private static void fromJson(TachikomaFlag flag, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean yields false for a missing key and for values it cannot read as a boolean,
        // such as a number.
        flag.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        flag.mode = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaFlag flag, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written; false and 0 are the read defaults, so omitting them still
        // round-trips.
        if (flag.enabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), flag.enabled);
        }
        if (flag.mode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), flag.mode);
        }
        return jsonObject;
    }
}
