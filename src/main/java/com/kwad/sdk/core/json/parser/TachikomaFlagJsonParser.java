/*
 * Moves a TachikomaFlag's single enabled flag between the model and a JSONObject.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaFlagJsonParser implements JsonParser2 {
    private static void readFields(com.kwad.components.core.webview.tachikoma.model.TachikomaFlag tachikomaFlag, JSONObject json) {
        if (json == null) {
            return;
        }
        // An absent key reads as false, while a null json returns before the assignment, so
        // enabled keeps its prior value.
        tachikomaFlag.enabled = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.components.core.webview.tachikoma.model.TachikomaFlag tachikomaFlag, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is emitted; a disabled flag yields no key, which readFields turns back into
        // false.
        if (tachikomaFlag.enabled) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), tachikomaFlag.enabled);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // Passing a model of any other class throws ClassCastException at the cast.
        readFields((com.kwad.components.core.webview.tachikoma.model.TachikomaFlag) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((com.kwad.components.core.webview.tachikoma.model.TachikomaFlag) jsonModel, json);
    }
}
