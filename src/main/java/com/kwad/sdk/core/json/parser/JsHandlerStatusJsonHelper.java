/*
 * Converts a StatusResult's single int status to and from JSON, with parseJson and toJson casting
 * the generic model and delegating to static helpers. A status of 0 is not written, and on reading
 * it cannot be told apart from an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.StatusHandler.StatusResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsHandlerStatusJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((StatusResult) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((StatusResult) jsonModel, jsonObject);
    }

    private static void fromJson(StatusResult statusResult, JSONObject jsonObject) {
        // A null source leaves status as it was.
        if (jsonObject == null) {
            return;
        }
        statusResult.status = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(StatusResult statusResult, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Skipping 0 is lossless because optInt reads a missing key as 0.
        if (statusResult.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusResult.status);
        }
        return jsonObject;
    }
}
