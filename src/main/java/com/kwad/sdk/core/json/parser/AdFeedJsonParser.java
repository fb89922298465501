/*
 * Copies two integer video settings of an AdFeedInfo to and from a JSONObject. parseJson and
 * toJson cast the generic model and hand off to static helpers, so passing any other model type
 * throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo.AdFeedInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdFeedJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillFeedInfo((AdFeedInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildFeedJson((AdFeedInfo) model, json);
    }

    /**
     * A null json leaves both fields as they were; a missing or non-numeric key reads as 0 through
     * optInt.
     */
    private static void fillFeedInfo(AdFeedInfo feedInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        feedInfo.videoSoundType = json.optInt(StringDecoder.decode("", ""));
        feedInfo.videoAutoPlayType = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Fills the caller's object, or a new one when given null, and skips zero fields: a
     * videoSoundType of 0 writes no key and still parses back as 0.
     */
    private static JSONObject buildFeedJson(AdFeedInfo feedInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (feedInfo.videoSoundType != 0) {
            JsonUtils.putValue(json,
                    StringDecoder.decode("", ""), feedInfo.videoSoundType);
        }

        if (feedInfo.videoAutoPlayType != 0) {
            JsonUtils.putValue(json,
                    StringDecoder.decode("", ""), feedInfo.videoAutoPlayType);
        }

        return json;
    }
}
