/*
 * Serializes a TachikomaCount's count to JSON and back, with the JsonParser2 methods casting the
 * generic model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaCount;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaCountJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((TachikomaCount) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaCount) jsonModel, jsonObject);
    }

    private static void fromJson(TachikomaCount tachikomaCount, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback for a missing key is parsed from a decoded string on every call, even when
        // the key exists; new Integer throws NumberFormatException if that string is not an
        // integer.
        tachikomaCount.count = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject toJson(TachikomaCount tachikomaCount, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // count is written unconditionally, so 0 is emitted as a key rather than omitted.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tachikomaCount.count);
        return jsonObject;
    }
}
