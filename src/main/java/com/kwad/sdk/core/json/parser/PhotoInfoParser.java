/*
 * Reads and writes a PhotoInfo against a JSONObject. It handles one string field directly and
 * delegates two nested models, BaseInfo and VideoInfo, to their own parseJson and to
 * JsonUtils.putModel. The JsonParser2 methods cast the model and call the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PhotoInfoParser implements JsonParser2 {
    private static void fromJson(PhotoInfo photoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // An absent value or the text "null" ends up as an empty string.
        photoInfo.mOriginJString = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(photoInfo.mOriginJString)) {
            photoInfo.mOriginJString = "";
        }
        // A fresh BaseInfo and VideoInfo are created on every parse, even when their sub-objects
        // are absent and optJSONObject returns null. Both fields are therefore non-null after a
        // non-null json, and earlier instances are replaced rather than merged.
        photoInfo.baseInfo = new PhotoInfo.BaseInfo();
        photoInfo.baseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        photoInfo.videoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(PhotoInfo photoInfo, JSONObject json) {
        JSONObject result = json == null ? new JSONObject() : json;
        String originJString = photoInfo.mOriginJString;
        if (originJString != null && !originJString.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), photoInfo.mOriginJString);
        }
        // Unlike the string above, the nested models go to putModel with no null or empty check
        // here.
        JsonUtils.putModel(result, StringDecoder.decode("", ""), photoInfo.baseInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), photoInfo.videoInfo);
        return result;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject json) {
        fromJson((PhotoInfo) model, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((PhotoInfo) model, json);
    }
}
