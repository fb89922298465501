/*
 * Maps an InterstitialShowInfo's long timestamp and int count to and from a JSONObject under
 * JsonParser2. The public methods cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.show.InterstitialShowInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialShowJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((InterstitialShowInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((InterstitialShowInfo) jsonModel, json);
    }

    private static void parseFields(InterstitialShowInfo interstitialShowInfo, JSONObject json) {
        if (json != null) {
            // optLong and optInt give 0 for an absent or non-numeric key. A null json assigns
            // nothing.
            interstitialShowInfo.timestamp = json.optLong(StringDecoder.decode("", ""));
            interstitialShowInfo.count = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(InterstitialShowInfo interstitialShowInfo, JSONObject json) {
        // A caller-supplied object is filled and returned. A new one is created only for null.
        if (json == null) {
            json = new JSONObject();
        }
        long timestamp = interstitialShowInfo.timestamp;
        // Zero fields are left out. Because parsing reads absent keys as 0, a model with timestamp
        // 0 and count 1 comes back the same.
        if (timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timestamp);
        }
        int count = interstitialShowInfo.count;
        if (count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), count);
        }
        return json;
    }
}
