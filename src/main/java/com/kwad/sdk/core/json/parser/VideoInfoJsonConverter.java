/*
 * Converts a VideoPlayInfo's playback times, duration, type, identifiers and URLs to and from a
 * JSONObject. parseJson and toJson cast the generic model and call the private static helpers.
 * Each field uses its own key from StringDecoder.decode, so the reader and the writer must keep
 * the same key for a field. Writing skips every field still at its default of zero or an empty
 * string. Reading turns a missing key back into that default, so defaults survive a round trip
 * without taking up keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.stats.play.VideoPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((VideoPlayInfo) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((VideoPlayInfo) model, jsonObject);
    }

    /**
     * A null object returns early and leaves every field of the model as it was, rather than
     * resetting it.
     */
    private static void parseFields2(VideoPlayInfo videoPlayInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing or non-numeric values read as 0 for this and the other long and int fields
        // below.
        videoPlayInfo.startTimeMs = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.playedTimeMs = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.endTimeMs = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.videoDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.videoType = jsonObject.optInt(StringDecoder.decode("", ""));
        videoPlayInfo.videoUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // Android's org.json gives the text "null" from optString for a JSON null. Mapping it to
        // an empty string keeps it out of later output, because toJson2 skips empty strings.
        if (JSONObject.NULL.toString().equals(videoPlayInfo.videoUrl)) {
            videoPlayInfo.videoUrl = "";
        }
        videoPlayInfo.llsid = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.playSessionId = jsonObject.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.pageUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(videoPlayInfo.pageUrl)) {
            videoPlayInfo.pageUrl = "";
        }
    }

    /**
     * Fills the given object, or a new one when null is passed, and returns it so the caller
     * always gets a non-null result.
     */
    private static JSONObject toJson2(VideoPlayInfo videoPlayInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero value, for example a startTimeMs of 0, adds no key at all, and optLong reads the
        // absence back as 0.
        if (videoPlayInfo.startTimeMs != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.startTimeMs);
        }
        if (videoPlayInfo.playedTimeMs != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.playedTimeMs);
        }
        if (videoPlayInfo.endTimeMs != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.endTimeMs);
        }
        if (videoPlayInfo.videoDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.videoDuration);
        }
        if (videoPlayInfo.videoType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.videoType);
        }
        String videoUrl = videoPlayInfo.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.videoUrl);
        }
        if (videoPlayInfo.llsid != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.llsid);
        }
        if (videoPlayInfo.creativeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.creativeId);
        }
        if (videoPlayInfo.playSessionId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.playSessionId);
        }
        String pageUrl = videoPlayInfo.pageUrl;
        if (pageUrl != null && !pageUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPlayInfo.pageUrl);
        }
        return jsonObject;
    }
}
