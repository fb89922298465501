/*
 * Reads and writes the templateId string of a TachikomaTemplateInfo through the JsonParser2
 * interface. The overrides cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaTemplateInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaTemplateInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((TachikomaTemplateInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaTemplateInfo) jsonModel, jsonObject);
    }

    private static void applyJson(TachikomaTemplateInfo tachikomaTemplateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no source object, the current templateId stays as it is.
            return;
        }
        tachikomaTemplateInfo.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        // A value equal to JSONObject.NULL.toString() is treated as no value and stored as "".
        if (JSONObject.NULL.toString().equals(tachikomaTemplateInfo.templateId)) {
            tachikomaTemplateInfo.templateId = "";
        }
    }

    private static JSONObject toJson(TachikomaTemplateInfo tachikomaTemplateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String templateId = tachikomaTemplateInfo.templateId;
        // templateId is written only when non-empty, so a null id reads back as "" after a round
        // trip.
        if (templateId != null && !templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tachikomaTemplateInfo.templateId);
        }
        return jsonObject;
    }
}
