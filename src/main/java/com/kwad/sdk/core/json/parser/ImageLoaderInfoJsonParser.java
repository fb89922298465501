/*
 * Maps an ImageLoaderInfo's three int counters and its double duration to and from a JSONObject.
 * parseJson reads the counters with optInt and the duration with optDouble. toJson writes each
 * value only when it differs from zero, adding keys to the given object or to a new one when the
 * target is null. The public overrides cast the JsonModel and delegate to the private typed
 * methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.imageloader.ImageLoaderInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImageLoaderInfoJsonParser implements JsonParser2 {

    /**
     * A null source leaves all four fields as they were; otherwise each is overwritten even when
     * its key is missing.
     */
    private static void parseJson(ImageLoaderInfo imageLoaderInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        imageLoaderInfo.totalCount = jsonObject.optInt(StringDecoder.decode("", ""));
        imageLoaderInfo.failedCount = jsonObject.optInt(StringDecoder.decode("", ""));
        imageLoaderInfo.successCount = jsonObject.optInt(StringDecoder.decode("", ""));
        // Unlike the counters, optDouble falls back to NaN rather than 0 when the key is absent or
        // not numeric.
        imageLoaderInfo.duration = jsonObject.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(ImageLoaderInfo imageLoaderInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int totalCount = imageLoaderInfo.totalCount;
        if (totalCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), totalCount);
        }
        int failedCount = imageLoaderInfo.failedCount;
        if (failedCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), failedCount);
        }
        int successCount = imageLoaderInfo.successCount;
        if (successCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), successCount);
        }
        double duration = imageLoaderInfo.duration;
        // The comparison is exact, so any non-zero duration, such as 0.5, is written.
        if (duration != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), duration);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((ImageLoaderInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((ImageLoaderInfo) jsonModel, jsonObject);
    }
}
