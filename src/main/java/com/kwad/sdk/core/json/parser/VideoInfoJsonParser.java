/*
 * Converts a PhotoInfo.VideoInfo to and from a JSONObject, with parseJson and toJson casting the
 * model and calling readFields or buildJson, each key produced by StringDecoder.decode. Text, size
 * and offset fields are written only when they differ from their defaults, while the two scale
 * ratios are always written. On reading, each missing key takes the optX default, apart from the
 * two scale ratios, which fall back to numbers parsed from decoded text.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoInfoJsonParser implements JsonParser2 {

    @Override
    final public void parseJson(JsonModel model, JSONObject obj) {
        readFields((PhotoInfo.VideoInfo) model, obj);
    }

    @Override
    final public JSONObject toJson(JsonModel model, JSONObject obj) {
        return buildJson((PhotoInfo.VideoInfo) model, obj);
    }

    private static void readFields(PhotoInfo.VideoInfo obj, JSONObject json) {
        // A null source leaves every field unchanged.
        if (json == null) {
            return;
        }
        // A JSON null reads as the text "null" and is stored as "" here and for manifest and
        // firstFrame.
        obj.videoUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.videoUrl)) {
            obj.videoUrl = "";
        }
        obj.manifest = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.manifest)) {
            obj.manifest = "";
        }
        obj.firstFrame = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.firstFrame)) {
            obj.firstFrame = "";
        }
        // duration is read as a long, while size, width and height are ints; each is 0 when
        // missing.
        obj.duration = json.optLong(StringDecoder.decode("", ""));
        obj.size = json.optInt(StringDecoder.decode("", ""));
        obj.width = json.optInt(StringDecoder.decode("", ""));
        obj.height = json.optInt(StringDecoder.decode("", ""));
        // With no fallback given, org.json's optDouble returns NaN, not 0.0, when the key is
        // missing or the value is not a number.
        obj.leftRatio = json.optDouble(StringDecoder.decode("", ""));
        obj.topRatio = json.optDouble(StringDecoder.decode("", ""));
        // The fallback is parsed from decoded text on every call, so that text must be a valid
        // double or the Double constructor throws NumberFormatException.
        obj.widthRatio = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
        obj.heightRatio = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
    }

    private static JSONObject buildJson(PhotoInfo.VideoInfo obj, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (obj.videoUrl != null && !obj.videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.videoUrl);
        }
        if (obj.manifest != null && !obj.manifest.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.manifest);
        }
        if (obj.firstFrame != null && !obj.firstFrame.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.firstFrame);
        }
        if (obj.duration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.duration);
        }
        if (obj.size != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.size);
        }
        if (obj.width != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.width);
        }
        if (obj.height != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.height);
        }
        // 0.0 counts as unset, so a leftRatio of 0.0 adds no key, while 0.25 is written as 0.25.
        if (obj.leftRatio != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.leftRatio);
        }
        if (obj.topRatio != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.topRatio);
        }
        // Both scale ratios are written whatever their value, so a reader always finds them and
        // never needs their parsed fallbacks for output from this method.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.widthRatio);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.heightRatio);
        return json;
    }
}
