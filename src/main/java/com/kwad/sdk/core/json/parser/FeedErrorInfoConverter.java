/*
 * Maps a FeedErrorInfo's four long fields to and from a JSONObject for JsonParser2, each under a
 * key produced by StringDecoder.decode. Zero is both the read default and the value the writer
 * leaves out, so a zero field and a missing key cannot be told apart.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedErrorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedErrorInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((FeedErrorInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((FeedErrorInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(FeedErrorInfo feedErrorInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optLong yields 0 when a key is missing or its value cannot be read as a number.
            feedErrorInfo.materialType = jsonObject.optLong(StringDecoder.decode("", ""));
            feedErrorInfo.width = jsonObject.optLong(StringDecoder.decode("", ""));
            feedErrorInfo.feedType = jsonObject.optLong(StringDecoder.decode("", ""));
            feedErrorInfo.errorType = jsonObject.optLong(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeToJson(FeedErrorInfo feedErrorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only nonzero fields are written. For example, materialType 0 and width 720 produce an
        // object holding just the width key, and reading it back gives materialType 0 again.
        long materialType = feedErrorInfo.materialType;
        if (materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialType);
        }
        long width = feedErrorInfo.width;
        if (width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), width);
        }
        long feedType = feedErrorInfo.feedType;
        if (feedType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedType);
        }
        long errorType = feedErrorInfo.errorType;
        if (errorType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), errorType);
        }
        return jsonObject;
    }
}
