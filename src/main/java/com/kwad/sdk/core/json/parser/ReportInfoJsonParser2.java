/*
 * Reads and writes the fields of a ReportInfo as JSON for the JsonParser2 interface: two longs,
 * two ints and one string, each under a key from StringDecoder.decode. Parsing takes defaults of 0
 * and "" for absent keys. Serialising writes a field only when it differs from those defaults,
 * adding to the given object or to a new one when that is null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportInfoJsonParser2 implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((ReportInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((ReportInfo) jsonModel, json);
    }

    private static void fromJson(ReportInfo jsonObject, JSONObject json) {
        if (json == null) {
            return;
        }
        // optLong coerces a numeric string, so a value of "42" is stored as 42; anything
        // unreadable gives 0.
        jsonObject.llsid = json.optLong(StringDecoder.decode("", ""));
        jsonObject.creativeId = json.optLong(StringDecoder.decode("", ""));
        jsonObject.score = json.optInt(StringDecoder.decode("", ""));
        jsonObject.rank = json.optInt(StringDecoder.decode("", ""));
        jsonObject.source = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value
        if (JSONObject.NULL.toString().equals(jsonObject.source)) {
            jsonObject.source = "";
        }
    }

    private static JSONObject toJson(ReportInfo reportInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A long of 0 is left out, so an llsid of 0 and a missing llsid cannot be told apart once
        // written.
        if (reportInfo.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportInfo.llsid);
        }
        if (reportInfo.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportInfo.creativeId);
        }
        if (reportInfo.score != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportInfo.score);
        }
        if (reportInfo.rank != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportInfo.rank);
        }
        if (reportInfo.source != null && !reportInfo.source.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportInfo.source);
        }
        return json;
    }
}
