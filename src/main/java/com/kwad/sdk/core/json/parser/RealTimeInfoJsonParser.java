/*
 * Converts an InterstitialRealTimeInfo to and from JSON via JsonParser2: render type and monitor
 * index as longs, plus a material URL string. The public methods cast the model to that type and
 * forward to private static helpers. A model of another class causes ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.report.realtime.model.InterstitialRealTimeInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RealTimeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((InterstitialRealTimeInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((InterstitialRealTimeInfo) jsonModel, json);
    }

    private static void parseFields(InterstitialRealTimeInfo interstitialRealTimeInfo, JSONObject json) {
        if (json != null) {
            // Both numeric fields read as 0 when missing or non-numeric. A null json leaves the
            // whole model unchanged.
            interstitialRealTimeInfo.renderType = json.optLong(StringDecoder.decode("", ""));
            interstitialRealTimeInfo.monitorIndex = json.optLong(StringDecoder.decode("", ""));
            interstitialRealTimeInfo.materialUrl = json.optString(StringDecoder.decode("", ""));
            // optString returns the text "null" for a JSON null, so that text is reset to an empty
            // string. A missing key already reads as an empty string.
            if (JSONObject.NULL.toString().equals(interstitialRealTimeInfo.materialUrl)) {
                interstitialRealTimeInfo.materialUrl = "";
            }
        }
    }

    private static JSONObject buildJson(InterstitialRealTimeInfo interstitialRealTimeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        long renderType = interstitialRealTimeInfo.renderType;
        // Zero numbers and null or empty URLs are skipped. For example, renderType 1, monitorIndex
        // 0 and an empty URL write only renderType, and parsing that restores 0 and an empty URL.
        if (renderType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), renderType);
        }
        long monitorIndex = interstitialRealTimeInfo.monitorIndex;
        if (monitorIndex != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorIndex);
        }
        String materialUrl = interstitialRealTimeInfo.materialUrl;
        if (materialUrl != null && !materialUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), interstitialRealTimeInfo.materialUrl);
        }
        return json;
    }
}
