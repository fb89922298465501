/*
 * Converts a StreamInfo's four int fields (type, size, offset, limit) to and from JSON. The
 * JsonParser2 methods cast the model and delegate to static helpers. Reading defaults each absent
 * field to 0 and writing skips each field equal to 0, so the two stay symmetric.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.StreamRequest.StreamInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StreamInfoJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((StreamInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((StreamInfo) jsonModel, jsonObject);
    }

    private static void fromJson(StreamInfo streamInfo, JSONObject jsonObject) {
        // With no source object, all four fields keep their current values.
        if (jsonObject == null) {
            return;
        }
        // Each optInt also yields 0 for a value that is not a number.
        streamInfo.streamType = jsonObject.optInt(StringDecoder.decode("", ""));
        streamInfo.streamSize = jsonObject.optInt(StringDecoder.decode("", ""));
        streamInfo.streamOffset = jsonObject.optInt(StringDecoder.decode("", ""));
        streamInfo.streamLimit = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(StreamInfo streamInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each check is independent: offset 0 with limit 20 writes only the limit key, and reading
        // that back restores offset 0.
        if (streamInfo.streamType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), streamInfo.streamType);
        }
        if (streamInfo.streamSize != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), streamInfo.streamSize);
        }
        if (streamInfo.streamOffset != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), streamInfo.streamOffset);
        }
        if (streamInfo.streamLimit != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), streamInfo.streamLimit);
        }
        return jsonObject;
    }
}
