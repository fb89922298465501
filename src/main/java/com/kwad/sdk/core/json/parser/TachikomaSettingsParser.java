/*
 * Reads and writes the two TachikomaSettings fields, an int value and a boolean flag, through the
 * JsonParser2 contract; a null JSONObject leaves the model untouched on read and is replaced by a
 * new object on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaSettings;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaSettingsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readTachikomaSettings(jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTachikomaSettings(jsonModel, jsonObject);
    }

    private static void readTachikomaSettings(JsonModel jsonModel, JSONObject jsonObject) {
        TachikomaSettings tachikomaSettings = (TachikomaSettings) jsonModel;
        if (jsonObject == null) {
            return;
        }
        // Absent keys give 0 and false, exactly the defaults the writer leaves out, so a round
        // trip keeps both fields.
        tachikomaSettings.value = jsonObject.optInt(StringDecoder.decode("", ""));
        tachikomaSettings.flag = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTachikomaSettings(JsonModel jsonModel, JSONObject jsonObject) {
        TachikomaSettings tachikomaSettings = (TachikomaSettings) jsonModel;
        JSONObject result = jsonObject == null ? new JSONObject() : jsonObject;
        // Only non-default values are stored, so a model with value 0 and flag false leaves the
        // target object unchanged, or empty when it was created here.
        if (tachikomaSettings.value != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), tachikomaSettings.value);
        }
        if (tachikomaSettings.flag) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), tachikomaSettings.flag);
        }
        return result;
    }
}
