/*
 * Converts a NamedItem to and from JSON with two string fields, name and value. parseJson reads
 * both with optString and turns a JSON null into "". toJson leaves out any field that is null or
 * empty, so the defaults survive a round trip. The casts in parseJson and toJson mean the
 * converter accepts only NamedItem instances.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.items.data.model.NamedItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NamedItemConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((NamedItem) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((NamedItem) model, jsonObject);
    }

    private static void applyJson(NamedItem model, JSONObject jsonObject) {
        // On a null source the model is left as it was, rather than being reset to empty strings.
        if (jsonObject == null) {
            return;
        }

        // String
        model.name = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null"; mapping it to "" makes an explicit
        // null read the same as an absent key.
        if (JSONObject.NULL.toString().equals(model.name)) {
            model.name = "";
        }

        // String
        model.value = jsonObject.optString(StringDecoder.decode("", ""));
        // A value of JSON null, or the text "null", is stored as "" as well.
        if (JSONObject.NULL.toString().equals(model.value)) {
            model.value = "";
        }
    }

    private static JSONObject buildJson(NamedItem model,
                                        JSONObject jsonObject) {
        // A null target produces a new object; a given one is filled in place and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // String
        if (model.name != null
                && !model.name.equals("")) {
            // name is written only when non-null and non-empty; for example, name "a" with value
            // "" gives an object holding just the name key.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.name);
        }

        // String
        if (model.value != null
                && !model.value.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.value);
        }

        return jsonObject;
    }
}
