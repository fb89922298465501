/*
 * Converts a VideoPlayResult to and from a JSONObject: parseJson and toJson cast the model and
 * delegate to readFields or buildJson, each key produced by StringDecoder.decode. Writing omits
 * every field at its default (0, null or empty text), and reading turns absent keys back into 0 or
 * "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.monitor.VideoPlayMonitor.VideoPlayResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPlayResultJsonParser implements JsonParser2 {

    @Override
    final public void parseJson(JsonModel model, JSONObject obj) {
        readFields((VideoPlayResult) model, obj);
    }

    @Override
    final public JSONObject toJson(JsonModel model, JSONObject obj) {
        return buildJson((VideoPlayResult) model, obj);
    }

    private static void readFields(VideoPlayResult obj, JSONObject json) {
        // A null source leaves the result unchanged.
        if (json == null) {
            return;
        }
        obj.code = json.optInt(StringDecoder.decode("", ""));
        // A JSON null comes back as the text "null" and is stored as "" here and for videoUrl and
        // trackId.
        obj.msg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.msg)) {
            obj.msg = "";
        }
        obj.videoUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.videoUrl)) {
            obj.videoUrl = "";
        }
        // The three ids and times are read as longs and become 0 when missing or not numeric.
        obj.llsid = json.optLong(StringDecoder.decode("", ""));
        obj.creativeId = json.optLong(StringDecoder.decode("", ""));
        obj.expireTime = json.optLong(StringDecoder.decode("", ""));
        obj.trackId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.trackId)) {
            obj.trackId = "";
        }
    }

    private static JSONObject buildJson(VideoPlayResult obj, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // A code of 0 writes no key, which a reader turns back into 0; a code of -1 is written and
        // read back as -1.
        if (obj.code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.code);
        }
        if (obj.msg != null && !obj.msg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.msg);
        }
        if (obj.videoUrl != null && !obj.videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.videoUrl);
        }
        // llsid, creativeId and expireTime follow the same rule: 0 is left out.
        if (obj.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.llsid);
        }
        if (obj.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.creativeId);
        }
        if (obj.expireTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.expireTime);
        }
        if (obj.trackId != null && !obj.trackId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.trackId);
        }
        return json;
    }
}
