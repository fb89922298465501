/*
 * Reads and writes a TachikomaToggle's toggled boolean as JSON, with the JsonParser2 methods
 * casting the model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaToggle;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaToggleJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((TachikomaToggle) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaToggle) jsonModel, jsonObject);
    }

    private static void fromJson(TachikomaToggle toggle, JSONObject jsonObject) {
        // A null source leaves toggled as it was.
        if (jsonObject == null) {
            return;
        }
        // Missing or non-boolean values read as false.
        toggle.toggled = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaToggle toggle, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // false is never written, so a toggle serialized as false produces an object without the
        // key, which parses back to false.
        if (toggle.toggled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), toggle.toggled);
        }
        return jsonObject;
    }
}
