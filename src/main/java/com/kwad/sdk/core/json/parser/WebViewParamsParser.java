/*
 * Converts WebViewParamsHandler.WebViewParams to and from a JSONObject: a boolean, a message
 * string, an integer code and a nested CardParams model. The nested model goes to its own
 * parseJson and to JsonUtils.putJsonModel, so this parser handles only the top-level keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebViewParamsHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.card.model.CardParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewParamsParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((WebViewParamsHandler.WebViewParams) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((WebViewParamsHandler.WebViewParams) jsonModel, jsonObject);
    }

    private static void parseFromJson(WebViewParamsHandler.WebViewParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean yields false when the key is absent.
        params.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        params.message = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.message)) {
            params.message = "";
        }
        params.code = jsonObject.optInt(StringDecoder.decode("", ""));
        // A new CardParams replaces any previous one on every parse, even when the nested object
        // is absent. In that case optJSONObject passes null to its parseJson.
        CardParams cardParams = new CardParams();
        params.cardParams = cardParams;
        cardParams.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(WebViewParamsHandler.WebViewParams params, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written, which matches the false that optBoolean gives for a missing key.
        if (params.enabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), params.enabled);
        }
        String message = params.message;
        if (message != null && !message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), params.message);
        }
        // A zero code is left out, since optInt reads an absent key back as 0.
        if (params.code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), params.code);
        }
        // The nested model is written with no null or empty check, unlike the scalar fields above.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), params.cardParams);
        return jsonObject;
    }
}
