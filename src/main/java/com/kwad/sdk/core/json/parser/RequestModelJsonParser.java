/*
 * Serializes a RequestModel's name, value, type and count to and from a JSONObject. Reading sets
 * every field, mapping missing or JSON-null strings to "" and missing integers to 0. Writing skips
 * empty strings and zero integers, and the two public methods simply cast and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RequestModelJsonParser implements JsonParser2 {
    private static void readFields(com.kwad.sdk.core.request.model.RequestModel requestModel, JSONObject json) {
        if (json == null) {
            return;
        }
        requestModel.name = json.optString(StringDecoder.decode("", ""));
        // Without this check, a JSON null would leave the four-letter text "null" in name.
        if (JSONObject.NULL.toString().equals(requestModel.name)) {
            requestModel.name = "";
        }
        requestModel.value = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(requestModel.value)) {
            requestModel.value = "";
        }
        requestModel.type = json.optInt(StringDecoder.decode("", ""));
        requestModel.count = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Returns the caller's object with keys added, or a new one when passed null. For instance, a
     * model with name "", value "", type 0 and count 2 produces only the count entry.
     */
    private static JSONObject writeFields(com.kwad.sdk.core.request.model.RequestModel requestModel, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String name = requestModel.name;
        if (name != null && !name.equals("")) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestModel.name);
        }
        String value = requestModel.value;
        if (value != null && !value.equals("")) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestModel.value);
        }
        if (requestModel.type != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestModel.type);
        }
        if (requestModel.count != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestModel.count);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((com.kwad.sdk.core.request.model.RequestModel) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((com.kwad.sdk.core.request.model.RequestModel) jsonModel, json);
    }
}
