/*
 * Moves the single playableExtraData string of a JsPlayableExtraParam between the model and a
 * JSONObject, under a key from StringDecoder.decode. Reading maps a missing key to "" through
 * optString, and maps the text "null" to "" as well. Writing omits a null or empty string, so all
 * of these cases round-trip to an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.PlayableExtraHandler.JsPlayableExtraParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableExtraDataJsonParser implements JsonParser2 {
    /**
     * A null object returns early and keeps the current value of playableExtraData.
     */
    private static void fromJson(JsPlayableExtraParam jsPlayableExtraParam, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        jsPlayableExtraParam.playableExtraData = jSONObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null"
        if (JSONObject.NULL.toString().equals(jsPlayableExtraParam.playableExtraData)) {
            jsPlayableExtraParam.playableExtraData = "";
        }
    }

    private static JSONObject toJson(JsPlayableExtraParam jsPlayableExtraParam, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = jsPlayableExtraParam.playableExtraData;
        // Skipping "" means a value cleared to "" on read leaves no key in the output.
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsPlayableExtraParam.playableExtraData);
        }
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((JsPlayableExtraParam) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((JsPlayableExtraParam) jsonModel, jSONObject);
    }
}
