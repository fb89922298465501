/*
 * Serialises the counters, durations and display strings of a LiveStatus to and from a JSONObject.
 * parseJson and toJson cast the model and pass it to the static readFields and writeFields.
 * Numbers default to 0 and strings to empty on read, and writing omits any field still at that
 * default, so an empty LiveStatus adds no keys to the object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.LiveStatusHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((LiveStatusHandler.LiveStatus) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((LiveStatusHandler.LiveStatus) jsonModel, json);
    }

    private static void readFields(LiveStatusHandler.LiveStatus liveStatus, JSONObject json) {
        if (json != null) {
            // Ints use optInt and durations use optLong. Numeric text such as "12" is still
            // parsed, while unreadable values become 0.
            liveStatus.status = json.optInt(StringDecoder.decode("", ""));
            liveStatus.totalWatchingDuration = json.optLong(StringDecoder.decode("", ""));
            liveStatus.watchingUserCount = json.optInt(StringDecoder.decode("", ""));
            // Each display string gets its own JSON null check right after it is read, the same
            // step used for displayLikeUserCount below. The display text is not compared with the
            // raw counts.
            liveStatus.displayWatchingUserCount = json.optString(StringDecoder.decode("", ""));
            // optString yields "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(liveStatus.displayWatchingUserCount)) {
                liveStatus.displayWatchingUserCount = "";
            }
            // Durations are read as long, so values past the int range, such as 3000000000, are
            // kept whole.
            liveStatus.liveDuration = json.optLong(StringDecoder.decode("", ""));
            liveStatus.likeUserCount = json.optInt(StringDecoder.decode("", ""));
            liveStatus.displayLikeUserCount = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(liveStatus.displayLikeUserCount)) {
                liveStatus.displayLikeUserCount = "";
            }
        }
    }

    /**
     * Returns the given object with the fields added, or a new one if json is null, so callers can
     * add these fields to an object that already holds others.
     */
    private static JSONObject writeFields(LiveStatusHandler.LiveStatus liveStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A status of 0 cannot be told apart from unset and is not written; reading it back still
        // yields 0 through optInt.
        if (liveStatus.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.status);
        }
        if (liveStatus.totalWatchingDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.totalWatchingDuration);
        }
        if (liveStatus.watchingUserCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.watchingUserCount);
        }
        String displayWatchingUserCount = liveStatus.displayWatchingUserCount;
        // Display strings are written only when non-empty. A LiveStatus with likeUserCount 5 and
        // displayLikeUserCount "" emits the count but no display text.
        if (displayWatchingUserCount != null && !displayWatchingUserCount.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.displayWatchingUserCount);
        }
        if (liveStatus.liveDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.liveDuration);
        }
        if (liveStatus.likeUserCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.likeUserCount);
        }
        String displayLikeUserCount = liveStatus.displayLikeUserCount;
        if (displayLikeUserCount != null && !displayLikeUserCount.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), liveStatus.displayLikeUserCount);
        }
        return json;
    }
}
