/*
 * Reads and writes the timestamp and count of a FullscreenTiming through a JSONObject, with
 * parseJson and toJson casting the model and delegating to static helpers. Zero values are omitted
 * on write and come back as zero on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.fullscreen.model.FullscreenTiming;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullscreenTimingJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((FullscreenTiming) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((FullscreenTiming) jsonModel, json);
    }

    private static void readFields(FullscreenTiming timing, JSONObject json) {
        if (json != null) {
            // optLong and optInt give 0 for a missing or non-numeric key, which matches the zero
            // that writeFields omits.
            timing.timestamp = json.optLong(StringDecoder.decode("", ""));
            timing.count = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(FullscreenTiming timing, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A timestamp of 0 is treated as unset. A nonzero count such as 3 is still written when
        // the timestamp is skipped, since the two checks are independent.
        if (timing.timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timing.timestamp);
        }
        if (timing.count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timing.count);
        }
        return json;
    }
}
