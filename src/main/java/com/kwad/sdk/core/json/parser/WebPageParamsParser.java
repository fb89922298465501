/*
 * Moves a WebPageParams' url, title and params strings between the model and a JSONObject under
 * keys from StringDecoder.decode, with parseJson and toJson casting the model and delegating to
 * readFields and writeFields. All three fields are plain strings: missing or JSON-null keys read
 * as empty, and empty or null fields are not written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.model.WebPageParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebPageParamsParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((WebPageParams) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((WebPageParams) model, jSONObject);
    }

    private static void readFields(WebPageParams pageParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        pageParams.url = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(pageParams.url)) {
            pageParams.url = "";
        }
        pageParams.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(pageParams.title)) {
            pageParams.title = "";
        }
        // If the params value is a JSON object or array, optString returns its serialized text, so
        // the field holds JSON text; writeFields passes it back to putValue as a String.
        pageParams.params = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(pageParams.params)) {
            pageParams.params = "";
        }
    }

    private static JSONObject writeFields(WebPageParams pageParams, JSONObject jSONObject) {
        // Keys go into the caller's object when one is given; otherwise a new one is created and
        // returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty strings are both skipped, so a round trip turns a null url into an empty
        // string.
        if (pageParams.url != null && !pageParams.url.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), pageParams.url);
        }
        if (pageParams.title != null && !pageParams.title.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), pageParams.title);
        }
        if (pageParams.params != null && !pageParams.params.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), pageParams.params);
        }
        return jSONObject;
    }
}
