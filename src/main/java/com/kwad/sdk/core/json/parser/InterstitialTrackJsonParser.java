/*
 * Converts an InterstitialTrackInfo, one long timestamp and two int counts, to and from JSON for
 * JsonParser2. The public methods cast the model and forward to private static helpers. Parsing
 * sets absent values to 0 and building omits zeros, so both sides agree that zero means absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.cache.InterstitialTrackInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialTrackJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((InterstitialTrackInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((InterstitialTrackInfo) jsonModel, json);
    }

    private static void parseFields(InterstitialTrackInfo interstitialTrackInfo, JSONObject json) {
        if (json != null) {
            // With a null json no field changes. Otherwise each missing or non-numeric key yields
            // 0.
            interstitialTrackInfo.timestamp = json.optLong(StringDecoder.decode("", ""));
            interstitialTrackInfo.firstCount = json.optInt(StringDecoder.decode("", ""));
            interstitialTrackInfo.secondCount = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(InterstitialTrackInfo interstitialTrackInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        long timestamp = interstitialTrackInfo.timestamp;
        // Each field is checked on its own. For example, timestamp 0, firstCount 4 and secondCount
        // 0 write only firstCount, which parses back to the same three values.
        if (timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timestamp);
        }
        int firstCount = interstitialTrackInfo.firstCount;
        if (firstCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), firstCount);
        }
        int secondCount = interstitialTrackInfo.secondCount;
        if (secondCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), secondCount);
        }
        return json;
    }
}
