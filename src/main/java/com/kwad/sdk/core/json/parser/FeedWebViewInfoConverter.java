/*
 * Maps a FeedWebViewInfo to and from a JSONObject for JsonParser2: three strings, a long and an
 * int, each under a key produced by StringDecoder.decode. Reading turns missing or JSON-null
 * strings into empty strings and missing numbers into 0. Writing leaves out null or empty strings
 * and zero numbers, so what it omits reads back as those same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedWebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedWebViewInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((FeedWebViewInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((FeedWebViewInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(FeedWebViewInfo feedWebViewInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            feedWebViewInfo.event = jsonObject.optString(StringDecoder.decode("", ""));
            // optString returns the text of JSONObject.NULL for a JSON null value, so that text is
            // replaced by an empty string, the same value used when the key is missing.
            if (JSONObject.NULL.toString().equals(feedWebViewInfo.event)) {
                feedWebViewInfo.event = "";
            }
            feedWebViewInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(feedWebViewInfo.url)) {
                feedWebViewInfo.url = "";
            }
            feedWebViewInfo.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(feedWebViewInfo.sceneId)) {
                feedWebViewInfo.sceneId = "";
            }
            // durationMs is read as a long and timeType as an int; both default to 0 when absent
            // or non-numeric.
            feedWebViewInfo.durationMs = jsonObject.optLong(StringDecoder.decode("", ""));
            feedWebViewInfo.timeType = jsonObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeToJson(FeedWebViewInfo feedWebViewInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null or empty string field is omitted. For example, an empty event with a non-empty
        // url writes only the url key.
        String event = feedWebViewInfo.event;
        if (event != null && !event.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedWebViewInfo.event);
        }
        String url = feedWebViewInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedWebViewInfo.url);
        }
        String sceneId = feedWebViewInfo.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedWebViewInfo.sceneId);
        }
        long durationMs = feedWebViewInfo.durationMs;
        if (durationMs != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), durationMs);
        }
        int timeType = feedWebViewInfo.timeType;
        if (timeType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), timeType);
        }
        return jsonObject;
    }
}
