/*
 * Converts an AdMatrixInfo.BaseMatrixTemplate to and from a JSONObject with one string field and
 * one int field, both under keys from StringDecoder.decode. The interface methods cast the model
 * and delegate to static helpers, so a missing key reads as "" or 0, and those values are left out
 * on output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonParseable;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixTemplateParser implements JsonConverter {
    @Override
    public final void parseJson(JsonParseable model, JSONObject jSONObject) {
        // Any other JsonParseable type fails here with ClassCastException.
        parseFields((AdMatrixInfo.BaseMatrixTemplate) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonParseable model, JSONObject jSONObject) {
        return toJson((AdMatrixInfo.BaseMatrixTemplate) model, jSONObject);
    }

    private static void parseFields(AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, JSONObject jSONObject) {
        if (jSONObject == null) return;
        baseMatrixTemplate.templateId = jSONObject.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as the text "null", so that text is mapped back to the
        // empty string.
        if (JSONObject.NULL.toString().equals(baseMatrixTemplate.templateId)) {
            baseMatrixTemplate.templateId = "";
        }
        baseMatrixTemplate.renderType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty ids are skipped, matching what parseFields gives for a missing key.
        if (baseMatrixTemplate.templateId != null && !baseMatrixTemplate.templateId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseMatrixTemplate.templateId);
        }
        if (baseMatrixTemplate.renderType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseMatrixTemplate.renderType);
        }
        return jSONObject;
    }
}
