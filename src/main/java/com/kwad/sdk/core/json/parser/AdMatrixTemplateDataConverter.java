/*
 * Maps template timing data (two long values and a data string) between a model and org.json.
 * parseJson and toJson cast the model and pass it on. Reading is skipped for a null object.
 * Writing starts a new JSONObject when none is given and returns whichever object it filled.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixTemplateDataConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.TemplateData) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.TemplateData) pojo, jsonObject);
    }

    private static void parseFields(AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optLong gives 0 for a missing or non-numeric value, so a template with no times reads as
        // 0 and 0.
        templateData.templateShowTime = jsonObject.optLong(StringDecoder.decode("", ""));

        templateData.templateDelayTime = jsonObject.optLong(StringDecoder.decode("", ""));

        templateData.data = jsonObject.optString(StringDecoder.decode("", ""));
        // Turns the "null" text that optString returns for a JSON null into "".
        if (JSONObject.NULL.toString().equals(templateData.data)) {
            templateData.data = "";
        }
    }

    private static JSONObject buildJson(AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Zero times and empty data are left out. For example, show time 0 with delay 500 writes
        // only the delay key, and reading that output back restores 0 for the show time.
        if (templateData.templateShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateData.templateShowTime);
        }
        if (templateData.templateDelayTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateData.templateDelayTime);
        }
        if (templateData.data != null && !templateData.data.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateData.data);
        }
        return jsonObject;
    }
}
