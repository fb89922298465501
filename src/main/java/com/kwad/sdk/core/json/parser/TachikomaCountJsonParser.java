/*
 * Copies the count integer of a TachikomaCountInfo to and from a JSONObject under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.handler.CountHandler.TachikomaCountInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaCountJsonParser implements JsonParser2 {
    private static void fromJson(TachikomaCountInfo tachikomaCountInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing or non-numeric value gives a count of 0 through optInt.
        tachikomaCountInfo.count = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Fills the given object, or a new one when null is passed, and returns it, so the caller's
     * object is changed in place.
     */
    private static JSONObject toJson(TachikomaCountInfo tachikomaCountInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i10 = tachikomaCountInfo.count;
        // Zero is omitted and reads back as 0, so an empty object and a zero count are equivalent
        // in both directions.
        if (i10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i10);
        }
        return jSONObject;
    }

    /**
     * The cast to TachikomaCountInfo throws ClassCastException for any other JsonModel.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((TachikomaCountInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((TachikomaCountInfo) jsonModel, jSONObject);
    }
}
