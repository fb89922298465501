/*
 * Converts an AdInfo.CutRuleInfo, three integer measurements, to and from a JSONObject through
 * JsonParser2. Parsing reads each value with optInt, and serialising writes back only the non-zero
 * ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CutRuleInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((AdInfo.CutRuleInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.CutRuleInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(AdInfo.CutRuleInfo cutRuleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for a missing key and converts other numeric values to int, so 12.7 is
        // stored as 12.
        cutRuleInfo.picHeight = jsonObject.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.viewTopMargin = jsonObject.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.safeAreaHeight = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.CutRuleInfo cutRuleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int picHeight = cutRuleInfo.picHeight;
        // A zero value is left out. Parsing maps an absent key back to 0, so the value survives a
        // round trip, but an explicit zero in the source JSON does not come back as a key.
        if (picHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), picHeight);
        }
        int viewTopMargin = cutRuleInfo.viewTopMargin;
        if (viewTopMargin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewTopMargin);
        }
        int safeAreaHeight = cutRuleInfo.safeAreaHeight;
        if (safeAreaHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), safeAreaHeight);
        }
        return jsonObject;
    }
}
