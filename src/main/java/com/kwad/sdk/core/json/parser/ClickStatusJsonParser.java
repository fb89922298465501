/*
 * Converts a JsCallResult to and from a JSONObject: an int status and a string error message, each
 * under a key from StringDecoder.decode. The writer omits a zero status and an empty or null
 * message, which are exactly the values the reader restores when those keys are absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsStatusHandler.JsCallResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ClickStatusJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel result, JSONObject resultJson) {
        readFields((JsCallResult) result, resultJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel result, JSONObject resultJson) {
        return writeFields((JsCallResult) result, resultJson);
    }

    private static void readFields(JsCallResult result, JSONObject resultJson) {
        if (resultJson == null) {
            return;
        }
        // A missing status reads as 0; a JSON null message comes back as the text "null" and is
        // reset to empty below.
        result.status = resultJson.optInt(StringDecoder.decode("", ""));
        result.errorMsg = resultJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(result.errorMsg)) {
            result.errorMsg = "";
        }
    }

    /**
     * Returns the passed object with the fields added, or a new object if none was given.
     */
    private static JSONObject writeFields(JsCallResult result, JSONObject resultJson) {
        if (resultJson == null) {
            resultJson = new JSONObject();
        }
        int status = result.status;
        if (!(status == 0 || status == 0)) {
            JsonUtils.putValue(resultJson, StringDecoder.decode("", ""), result.status);
        }
        String errorMsg = result.errorMsg;
        if (!(errorMsg == null || errorMsg.equals(""))) {
            JsonUtils.putValue(resultJson, StringDecoder.decode("", ""), result.errorMsg);
        }
        return resultJson;
    }
}
