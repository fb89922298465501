/*
 * Serializes a VideoPlayerStatus's player type and player behavior to a JSONObject and back,
 * through casting JsonParser2 methods that delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPlayerStatusJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((VideoPlayerStatus) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((VideoPlayerStatus) model, jsonObject);
    }

    private static void parseFields2(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        videoPlayerStatus.mVideoPlayerType = jsonObject.optInt(StringDecoder.decode("", ""));
        // When the key is missing, the fallback is parsed from a decoded string on every call, and
        // new Integer throws NumberFormatException if that text is not an integer.
        videoPlayerStatus.mVideoPlayerBehavior =
                jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject toJson2(VideoPlayerStatus videoPlayerStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (videoPlayerStatus.mVideoPlayerType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayerStatus.mVideoPlayerType);
        }
        // Behavior is written even when it is zero, unlike the type above. This keeps a zero
        // behavior explicit in the output instead of leaving it to the read-side fallback on the
        // next parse.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayerStatus.mVideoPlayerBehavior);
        return jsonObject;
    }
}
