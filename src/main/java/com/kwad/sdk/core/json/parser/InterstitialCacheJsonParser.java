/*
 * Maps the timestamp and count of an InterstitialCacheInfo to and from a JSONObject for
 * JsonParser2. The public methods cast the model and call private static helpers that treat zero
 * as absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.cache.InterstitialCacheInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialCacheJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((InterstitialCacheInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((InterstitialCacheInfo) jsonModel, json);
    }

    private static void parseFields(InterstitialCacheInfo interstitialCacheInfo, JSONObject json) {
        if (json != null) {
            // A missing or non-numeric key sets its field to 0. When json is null, the model keeps
            // its values.
            interstitialCacheInfo.timestamp = json.optLong(StringDecoder.decode("", ""));
            interstitialCacheInfo.count = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(InterstitialCacheInfo interstitialCacheInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        long timestamp = interstitialCacheInfo.timestamp;
        // Zero values are skipped. For example, timestamp 0 with count 2 writes only count, which
        // reads back as timestamp 0 and count 2.
        if (timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timestamp);
        }
        int count = interstitialCacheInfo.count;
        if (count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), count);
        }
        return json;
    }
}
