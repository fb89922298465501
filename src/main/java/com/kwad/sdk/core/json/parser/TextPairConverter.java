/*
 * Converts a ListPayload.ListItem, which holds two strings named first and second, to and from
 * JSON. parseJson fills both with optString and turns a JSON null into "". toJson writes each
 * string only when it is non-empty. The public methods cast the JsonModel to ListPayload.ListItem,
 * so they throw ClassCastException for any other model type.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.payload.list.ListPayload;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TextPairConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((ListPayload.ListItem) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((ListPayload.ListItem) model, jsonObject);
    }

    private static void applyJson(ListPayload.ListItem model, JSONObject jsonObject) {
        // A null source returns at once, so first and second keep their earlier values.
        if (jsonObject == null) {
            return;
        }

        // String
        model.first = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives "" for a missing key but "null" for a JSON null; both end up as "" here.
        if (JSONObject.NULL.toString().equals(model.first)) {
            model.first = "";
        }

        // String
        model.second = jsonObject.optString(StringDecoder.decode("", ""));
        // second is normalised the same way, so neither field is null after a parse with a
        // non-null source.
        if (JSONObject.NULL.toString().equals(model.second)) {
            model.second = "";
        }
    }

    private static JSONObject buildJson(ListPayload.ListItem model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            // The caller's object, when given, is filled in place and returned; otherwise a new
            // object is made.
            jsonObject = new JSONObject();
        }

        // String
        if (model.first != null
                && !model.first.equals("")) {
            // Empty or null strings are skipped. For example, first "a" and second "" write only
            // the first key, and parsing that gives second "" again.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.first);
        }

        // String
        if (model.second != null
                && !model.second.equals("")) {
            // second is written under its own key only when non-empty, the same rule as first.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.second);
        }

        return jsonObject;
    }
}
