/*
 * Converts a TachikomaAction, two strings and two ints, to and from a JSONObject for JsonParser2,
 * with each key produced by StringDecoder.decode. Reading uses the opt getters, so missing values
 * become "" or 0 and the text "null" is cleared to "". Writing adds a field only when it is
 * non-empty or non-zero, into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaAction;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaActionJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((TachikomaAction) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((TachikomaAction) jsonModel, json);
    }

    private static void fromJson(TachikomaAction jsonObject, JSONObject json) {
        if (json == null) {
            return;
        }
        jsonObject.name = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value
        if (JSONObject.NULL.toString().equals(jsonObject.name)) {
            jsonObject.name = "";
        }
        // actionType and position fall back to 0 when missing or non-numeric, and toJson drops
        // them at 0 for the same reason.
        jsonObject.actionType = json.optInt(StringDecoder.decode("", ""));
        jsonObject.position = json.optInt(StringDecoder.decode("", ""));
        jsonObject.extra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.extra)) {
            jsonObject.extra = "";
        }
    }

    private static JSONObject toJson(TachikomaAction tachikomaAction, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A name of null or "" is omitted; a parsed name is never null, but one set directly may
        // be.
        if (tachikomaAction.name != null && !tachikomaAction.name.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaAction.name);
        }
        if (tachikomaAction.actionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaAction.actionType);
        }
        if (tachikomaAction.position != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaAction.position);
        }
        if (tachikomaAction.extra != null && !tachikomaAction.extra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaAction.extra);
        }
        return json;
    }
}
