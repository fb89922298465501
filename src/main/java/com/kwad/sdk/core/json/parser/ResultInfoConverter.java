/*
 * Converts the int code and string msg of an AdLogInfo.ResultInfo to and from a JSONObject;
 * parseJson and toJson cast the model to that type and pass it to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.adlog.AdLogInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ResultInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseResultInfo((AdLogInfo.ResultInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildResultInfoJson((AdLogInfo.ResultInfo) jsonModel, jSONObject);
    }

    private static void parseResultInfo(AdLogInfo.ResultInfo resultInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric code, so a code of 0 cannot be told apart
        // from an absent one.
        resultInfo.code = jSONObject.optInt(StringDecoder.decode("", ""));
        resultInfo.msg = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(resultInfo.msg)) {
            resultInfo.msg = "";
        }
    }

    private static JSONObject buildResultInfoJson(AdLogInfo.ResultInfo resultInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A zero code and an empty or null msg are not written, which matches the defaults the
        // parse step assigns.
        if (resultInfo.code != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), resultInfo.code);
        }
        if (resultInfo.msg != null && !resultInfo.msg.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), resultInfo.msg);
        }
        return jSONObject;
    }
}
