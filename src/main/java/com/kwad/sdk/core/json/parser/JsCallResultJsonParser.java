/*
 * Moves a JS call result's error code, sub code, duration and success flag between a JsCallResult
 * model and a JSONObject, using interface methods that cast the model and delegate to private
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsCallResultJsonParser implements JsonParser2 {
    private static void readFields(com.kwad.components.core.webview.jshandler.model.JsCallResult callResult, JSONObject json) {
        if (json == null) {
            return;
        }
        // Each opt getter falls back to its type's default (0, 0L or false) when the key is absent
        // or holds an unusable value, so a partial object still sets every field.
        callResult.errorCode = json.optInt(StringDecoder.decode("", ""));
        callResult.subCode = json.optInt(StringDecoder.decode("", ""));
        callResult.duration = json.optLong(StringDecoder.decode("", ""));
        callResult.success = json.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Omits zero numbers and a false flag. Reading those keys back as absent yields the same 0 and
     * false, so with matching keys the model's values survive a write followed by a read.
     */
    private static JSONObject writeFields(com.kwad.components.core.webview.jshandler.model.JsCallResult callResult, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (callResult.errorCode != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), callResult.errorCode);
        }
        if (callResult.subCode != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), callResult.subCode);
        }
        if (callResult.duration != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), callResult.duration);
        }
        if (callResult.success) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), callResult.success);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((com.kwad.components.core.webview.jshandler.model.JsCallResult) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((com.kwad.components.core.webview.jshandler.model.JsCallResult) jsonModel, json);
    }
}
