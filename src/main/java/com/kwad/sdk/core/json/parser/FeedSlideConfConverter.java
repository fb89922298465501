/*
 * Maps a FeedSlideConf's two int fields, maxRange and minRange, to and from a JSONObject for
 * JsonParser2, each under a key produced by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.FeedSlideConf;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedSlideConfConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((FeedSlideConf) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((FeedSlideConf) jsonModel, jsonObject);
    }

    private static void readFromJson(FeedSlideConf feedSlideConf, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt gives 0 for a missing or non-numeric key, so an empty object leaves both
            // ranges at 0.
            feedSlideConf.maxRange = jsonObject.optInt(StringDecoder.decode("", ""));
            feedSlideConf.minRange = jsonObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeToJson(FeedSlideConf feedSlideConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero ranges are not written. For example, maxRange 5 and minRange 0 yield a single key,
        // and a later read restores minRange as 0.
        int maxRange = feedSlideConf.maxRange;
        if (maxRange != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), maxRange);
        }
        int minRange = feedSlideConf.minRange;
        if (minRange != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), minRange);
        }
        return jsonObject;
    }
}
