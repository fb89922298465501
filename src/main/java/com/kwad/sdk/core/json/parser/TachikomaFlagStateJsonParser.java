/*
 * Moves a TachikomaFlagState's enabled flag and int type between the model and a JSONObject for
 * JsonParser2. It reads with opt defaults and writes only values that differ from them.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaFlagState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaFlagStateJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((TachikomaFlagState) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaFlagState) jsonModel, jsonObject);
    }

    private static void applyJson(TachikomaFlagState tachikomaFlagState, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing keys leave enabled false and type 0.
        tachikomaFlagState.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        tachikomaFlagState.type = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaFlagState tachikomaFlagState, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null target is replaced with a new object, which is then returned.
            jsonObject = new JSONObject();
        }
        boolean enabled = tachikomaFlagState.enabled;
        // enabled is written only when true, and type only when non-zero. For example, a type of 0
        // is omitted and parses back as 0.
        if (enabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), enabled);
        }
        int type = tachikomaFlagState.type;
        if (type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), type);
        }
        return jsonObject;
    }
}
