/*
 * Moves the text field of an ExposeTagInfo into and out of a JSONObject; parseJson and toJson cast
 * the model and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExposeTagInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseExposeTagInfo((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildExposeTagInfoJson((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
    }

    /**
     * With a null object the text is left untouched; a missing key sets it to "", and a JSON null
     * read as "null" is turned into "" as well.
     */
    private static void parseExposeTagInfo(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        exposeTagInfo.text = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(exposeTagInfo.text)) {
            exposeTagInfo.text = "";
        }
    }

    private static JSONObject buildExposeTagInfoJson(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // An empty or null text adds nothing, so a fresh object from this call can come back with
        // no keys at all.
        if (exposeTagInfo.text != null && !exposeTagInfo.text.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), exposeTagInfo.text);
        }
        return jSONObject;
    }
}
