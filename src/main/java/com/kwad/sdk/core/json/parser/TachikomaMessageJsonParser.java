/*
 * Copies the single message string of a TachikomaMessage into and out of JSON for JsonParser2,
 * casting the generic model in each override.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaMessage;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaMessageJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((TachikomaMessage) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaMessage) jsonModel, jsonObject);
    }

    private static void applyJson(TachikomaMessage tachikomaMessage, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        tachikomaMessage.message = jsonObject.optString(StringDecoder.decode("", ""));
        // optString can render a JSON null as "null", the text of JSONObject.NULL, so that text
        // becomes "".
        if (JSONObject.NULL.toString().equals(tachikomaMessage.message)) {
            tachikomaMessage.message = "";
        }
    }

    private static JSONObject toJson(TachikomaMessage tachikomaMessage, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Without a target object, a new one is built and returned.
            jsonObject = new JSONObject();
        }
        String message = tachikomaMessage.message;
        // Null and empty messages produce no key, and applyJson reads a missing key as "".
        if (message != null && !message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tachikomaMessage.message);
        }
        return jsonObject;
    }
}
