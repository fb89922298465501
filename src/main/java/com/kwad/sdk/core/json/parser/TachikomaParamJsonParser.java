/*
 * Reads and writes the single paramValue string of a TachikomaParam as one entry of a JSONObject.
 * parseJson and toJson cast the model and defer to the static readFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaParamJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((TachikomaParam) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((TachikomaParam) jsonModel, json);
    }

    private static void readFields(TachikomaParam param, JSONObject json) {
        if (json != null) {
            // optString gives an empty string for a missing key, and the check below also turns a
            // JSON null into one. So paramValue is never null after a non-null json is read.
            param.paramValue = json.optString(StringDecoder.decode("", ""));
            // optString yields "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(param.paramValue)) {
                param.paramValue = "";
            }
        }
    }

    private static JSONObject writeFields(TachikomaParam param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String paramValue = param.paramValue;
        // Null and empty values are both left out, and either one reads back as an empty string,
        // so the two cannot be told apart after a round trip.
        if (paramValue != null && !paramValue.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.paramValue);
        }
        return json;
    }
}
