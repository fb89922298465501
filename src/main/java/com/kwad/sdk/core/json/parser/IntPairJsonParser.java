/*
 * Reads and writes the first and second ints of a ScriptConfigItem.IntPairConfigItem as JSON under
 * JsonParser2. The public methods cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.ScriptConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class IntPairJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((ScriptConfigItem.IntPairConfigItem) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((ScriptConfigItem.IntPairConfigItem) jsonModel, json);
    }

    private static void parseFields(ScriptConfigItem.IntPairConfigItem intPairConfigItem, JSONObject json) {
        if (json != null) {
            // When a key is missing or non-numeric, each field falls back to an int parsed from a
            // decoded string via Integer(String). A null json leaves both values as they were.
            intPairConfigItem.first = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            intPairConfigItem.second = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        }
    }

    private static JSONObject buildJson(ScriptConfigItem.IntPairConfigItem intPairConfigItem, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Both values are always written, zeros included. A pair of 0 and 5 therefore parses back
        // as 0 and 5 instead of reverting to the fallback defaults.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), intPairConfigItem.first);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), intPairConfigItem.second);
        return json;
    }
}
