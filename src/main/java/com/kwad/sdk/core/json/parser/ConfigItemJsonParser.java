/*
 * Maps a WebConfigItem.Entry's two string values to and from a JSONObject. parseJson reads each
 * value with optString and replaces the text "null", which optString yields for a JSON null, with
 * an empty string. After a read from a non-null source, both fields therefore hold strings. toJson
 * writes a value only when it is non-null and non-empty. With a null target it builds a new
 * object; otherwise it adds keys to the caller's object and returns it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.WebConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ConfigItemJsonParser implements JsonParser2 {

    /**
     * On a null source the entry is left unchanged.
     */
    private static void parseJson(WebConfigItem.Entry entry, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        entry.primaryValue = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(entry.primaryValue)) {
            entry.primaryValue = "";
        }
        entry.secondaryValue = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(entry.secondaryValue)) {
            entry.secondaryValue = "";
        }
    }

    private static JSONObject toJson(WebConfigItem.Entry entry, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String primaryValue = entry.primaryValue;
        if (primaryValue != null && !primaryValue.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), entry.primaryValue);
        }
        // Each value is checked on its own, so an empty primary value does not stop the secondary
        // value from being written.
        String secondaryValue = entry.secondaryValue;
        if (secondaryValue != null && !secondaryValue.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), entry.secondaryValue);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((WebConfigItem.Entry) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((WebConfigItem.Entry) jsonModel, jsonObject);
    }
}
