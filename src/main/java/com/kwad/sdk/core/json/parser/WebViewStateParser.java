/*
 * Serializes a WebViewState's state, message, code and extra between the model and a JSONObject,
 * each key from StringDecoder.decode, with parseJson and toJson casting and delegating to
 * readFields and writeFields. Strings read as empty when missing or JSON null, code reads as 0,
 * and writeFields leaves out any field still at those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.model.WebViewState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStateParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // Passing a model of any other type throws ClassCastException.
        readFields((WebViewState) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((WebViewState) model, jSONObject);
    }

    private static void readFields(WebViewState webViewState, JSONObject jSONObject) {
        // A null object leaves all four fields as they were; otherwise every field is reassigned.
        if (jSONObject == null) {
            return;
        }
        webViewState.state = jSONObject.optString(StringDecoder.decode("", ""));
        // Maps optString's "null" text for a JSON null to an empty string, so writeFields drops it
        // instead of writing the word null.
        if (JSONObject.NULL.toString().equals(webViewState.state)) {
            webViewState.state = "";
        }
        webViewState.message = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewState.message)) {
            webViewState.message = "";
        }
        // optInt gives 0 for a missing or non-numeric code, and converts a numeric string such as
        // "404" to 404.
        webViewState.code = jSONObject.optInt(StringDecoder.decode("", ""));
        webViewState.extra = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewState.extra)) {
            webViewState.extra = "";
        }
    }

    private static JSONObject writeFields(WebViewState webViewState, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (webViewState.state != null && !webViewState.state.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.state);
        }
        if (webViewState.message != null && !webViewState.message.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.message);
        }
        // A code of 0 is left out and reads back as 0, so 0 and an absent code look the same after
        // a round trip.
        if (webViewState.code != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.code);
        }
        if (webViewState.extra != null && !webViewState.extra.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.extra);
        }
        return jSONObject;
    }
}
