/*
 * Converts a KeyValue model to and from JSON with two string fields, key and value, each under its
 * own StringDecoder.decode key. parseJson fills both fields, turning JSON nulls into "". toJson
 * writes only the fields that are non-null and non-empty. The public methods cast the JsonModel to
 * KeyValue and pass it to the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.KeyValueHandler.KeyValue;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValueConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((KeyValue) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((KeyValue) model, jsonObject);
    }

    private static void applyJson(KeyValue model, JSONObject jsonObject) {
        // A null source returns before either field is touched, so both keep their earlier values.
        if (jsonObject == null) {
            return;
        }

        // String
        model.key = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives "" for a missing key but the text "null" for a JSON null; this check
        // maps the latter to "" as well.
        if (JSONObject.NULL.toString().equals(model.key)) {
            model.key = "";
        }

        // String
        model.value = jsonObject.optString(StringDecoder.decode("", ""));
        // Same normalisation as for key: a value of JSON null, or the string "null", becomes "".
        if (JSONObject.NULL.toString().equals(model.value)) {
            model.value = "";
        }
    }

    private static JSONObject buildJson(KeyValue model, JSONObject jsonObject) {
        // The caller's object, when given, is filled in place and returned, so keys already in it
        // are kept.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // String
        if (model.key != null
                && !model.key.equals("")) {
            // Skipping "" means a model with key "" and value "x" writes only the value key, and
            // parsing that output gives key "" again.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.key);
        }

        // String
        if (model.value != null
                && !model.value.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.value);
        }

        return jsonObject;
    }
}
