/*
 * Converts an AdPlayInfo's int play type and long play duration to and from JSON. parseJson and
 * toJson cast the generic model, so another model type throws ClassCastException, and then
 * delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.play.AdPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdPlayJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillPlayInfo((AdPlayInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildPlayJson((AdPlayInfo) model, json);
    }

    /**
     * A null json leaves both fields unchanged. A missing or non-numeric key gives 0 from optInt
     * and 0L from optLong.
     */
    private static void fillPlayInfo(AdPlayInfo playInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        playInfo.playType = json.optInt(StringDecoder.decode("", ""));
        playInfo.playDuration = json.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Fields equal to zero are omitted: a playDuration of 0 adds no key and still reads back as 0.
     * The passed object is filled in place and returned.
     */
    private static JSONObject buildPlayJson(AdPlayInfo playInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (playInfo.playType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), playInfo.playType);
        }

        if (playInfo.playDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), playInfo.playDuration);
        }

        return json;
    }
}
