/*
 * Converts an AdLogInfo to and from a JSONObject: the parse entry point passes it to readFields,
 * and the serialize entry point passes it to writeFields. Status, message and code are written
 * only when they are non-zero or non-empty, and absent keys read back as zero or empty, so these
 * values survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.adlog.model.AdLogInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLogJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if the model is not an AdLogInfo.
        readFields((AdLogInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdLogInfo) jsonModel, json);
    }

    private static void readFields(AdLogInfo adLogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adLogInfo.status = json.optInt(StringDecoder.decode("", ""));
        adLogInfo.message = json.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null value, so this check turns it back into
        // an empty message.
        if (JSONObject.NULL.toString().equals(adLogInfo.message)) {
            adLogInfo.message = "";
        }
        adLogInfo.code = json.optInt(StringDecoder.decode("", ""));
        // When the key is missing or not numeric, optInt falls back to an integer parsed from a
        // decoded string.
        adLogInfo.limit = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adLogInfo.retryCount = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeFields(AdLogInfo adLogInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adLogInfo.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLogInfo.status);
        }
        if (adLogInfo.message != null && !adLogInfo.message.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLogInfo.message);
        }
        if (adLogInfo.code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLogInfo.code);
        }
        // limit and retryCount are always written, even when zero, unlike the fields above.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adLogInfo.limit);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adLogInfo.retryCount);
        return json;
    }
}
