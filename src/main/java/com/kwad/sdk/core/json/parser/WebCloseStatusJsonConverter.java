/*
 * Moves a WebCloseStatus's interaction-success flag and int close type between the model and a
 * JSONObject, with casting JsonParser2 methods that delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebCloseStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCloseStatusJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebCloseStatus) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebCloseStatus) model, jsonObject);
    }

    private static void parseFields2(WebCloseStatus webCloseStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false for a missing key and also accepts the strings "true" and
        // "false".
        webCloseStatus.interactSuccess = jsonObject.optBoolean(StringDecoder.decode("", ""));
        webCloseStatus.closeType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson2(WebCloseStatus webCloseStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only a true flag is written. False is implied by the absence of the key, which
        // parseFields2 reads back as false.
        if (webCloseStatus.interactSuccess) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webCloseStatus.interactSuccess);
        }
        if (webCloseStatus.closeType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webCloseStatus.closeType);
        }
        return jsonObject;
    }
}
