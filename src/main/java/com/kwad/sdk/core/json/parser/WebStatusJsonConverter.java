/*
 * Carries a WebStatusHolder's single int status to and from a JSONObject. parseJson and toJson
 * cast the model and call private static helpers, so any other model type fails with
 * ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.status.WebStatusHolder;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebStatusJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebStatusHolder) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebStatusHolder) model, jsonObject);
    }

    private static void parseFields2(WebStatusHolder webStatusHolder, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric status reads as 0.
        webStatusHolder.status = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson2(WebStatusHolder webStatusHolder, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Status 0 is never written, and its absence reads back as 0, so a round trip keeps the
        // value.
        if (webStatusHolder.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webStatusHolder.status);
        }
        return jsonObject;
    }
}
