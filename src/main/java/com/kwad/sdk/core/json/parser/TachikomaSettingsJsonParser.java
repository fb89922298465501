/*
 * Reads and writes the one int mode of a TachikomaSettings for the JsonParser2 interface, casting
 * the model in each override before delegating to a private static helper.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaSettings;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaSettingsJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((TachikomaSettings) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((TachikomaSettings) jsonModel, json);
    }

    private static void fromJson(TachikomaSettings jsonObject, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric mode parses as 0, and a null source leaves the field unchanged.
        jsonObject.mode = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaSettings tachikomaSettings, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A mode of 0 is not written, since reading the object back would give 0 anyway.
        if (tachikomaSettings.mode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaSettings.mode);
        }
        return json;
    }
}
