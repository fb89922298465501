package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.bridge.ResultHandler.TachikomaResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Converts a TachikomaResult, made of two ints (status, errorCode) and one string (errorMsg), to
 * and from JSON. parseJson reads them with optInt and optString, turning a JSON null message into
 * "". toJson writes each field only when it is non-zero or non-empty. The public methods cast the
 * JsonModel before calling the private static helpers.
 */
public final class TachikomaResultConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((TachikomaResult) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((TachikomaResult) model, jsonObject);
    }

    private static void applyJson(TachikomaResult model, JSONObject jsonObject) {
        // A null source returns early, leaving status, errorCode and errorMsg as they were.
        if (jsonObject == null) {
            return;
        }

        // int
        model.status = jsonObject.optInt(StringDecoder.decode("", ""));

        // int
        model.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));

        // String
        model.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives the text "null" for a JSON null; this stores "" instead, the same as a
        // missing message.
        if (JSONObject.NULL.toString().equals(model.errorMsg)) {
            model.errorMsg = "";
        }
    }

    private static JSONObject buildJson(TachikomaResult model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            // A given target is filled in place and returned; a null one is replaced by a new
            // object.
            jsonObject = new JSONObject();
        }

        // int
        if (model.status != 0) {
            // A status of 0 is left out, and optInt reads it back as 0 when parsing.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.status);
        }

        // int
        if (model.errorCode != 0) {
            // errorCode 0 is omitted in the same way, so a result with status 1 and no error
            // writes only the status key.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.errorCode);
        }

        // String
        if (model.errorMsg != null
                && !model.errorMsg.equals("")) {
            // A message is written only when non-null and non-empty; a null message is read back
            // as "".
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.errorMsg);
        }

        return jsonObject;
    }
}
