/*
 * Reads and writes the single state field of a TachikomaState through a JSONObject, with parseJson
 * and toJson casting the model and delegating to readFields and buildJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaStateJsonParser implements JsonParser2 {

    @Override
    final public void parseJson(JsonModel model, JSONObject obj) {
        readFields((TachikomaState) model, obj);
    }

    @Override
    final public JSONObject toJson(JsonModel model, JSONObject obj) {
        return buildJson((TachikomaState) model, obj);
    }

    private static void readFields(TachikomaState obj, JSONObject json) {
        if (json == null) {
            return;
        }
        // When the key is missing or not numeric, the fallback is an int parsed from decoded text
        // on every call; that text must be a valid integer or the Integer constructor throws
        // NumberFormatException.
        obj.state = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject buildJson(TachikomaState obj, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // state is written even when it is 0.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.state);
        return json;
    }
}
