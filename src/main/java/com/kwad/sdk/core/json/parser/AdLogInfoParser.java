/*
 * Moves four log settings between an AdLogInfo and a JSONObject. parseJson casts the model and
 * fills its fields, and toJson casts it and writes them back, so passing any other model type
 * throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.adlog.model.AdLogInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLogInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdLogInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdLogInfo) jsonModel, jsonObject);
    }

    /**
     * A null object leaves the model untouched.
     */
    private static void readFields(AdLogInfo aDlogInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        aDlogInfo.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // Defaults come from decoded text parsed by new Integer or new Long, which throw
        // NumberFormatException if that text is not a number.
        aDlogInfo.count = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        aDlogInfo.timestamp = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        aDlogInfo.level = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeFields(AdLogInfo aDlogInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A false flag is left out; optBoolean reads an absent key as false, so the value still
        // survives a round trip.
        if (aDlogInfo.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), aDlogInfo.enabled);
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), aDlogInfo.count);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), aDlogInfo.timestamp);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), aDlogInfo.level);
        return jSONObject;
    }
}
