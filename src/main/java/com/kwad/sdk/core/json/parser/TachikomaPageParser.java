/*
 * Converts a TachikomaPage's url, title and showTitleBar flag to and from a JSONObject, with keys
 * from StringDecoder.decode; parseJson and toJson cast the model and hand off to readFields and
 * writeFields. Defaults (empty strings and false) are never written and are what reading yields
 * for missing keys, so they round-trip as absent keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaPage;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaPageParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((TachikomaPage) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((TachikomaPage) model, jSONObject);
    }

    private static void readFields(TachikomaPage page, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        page.url = jSONObject.optString(StringDecoder.decode("", ""));
        // Replaces the "null" text that optString gives for a JSON null, so writeFields later
        // omits the url rather than storing that word.
        if (JSONObject.NULL.toString().equals(page.url)) {
            page.url = "";
        }
        page.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(page.title)) {
            page.title = "";
        }
        // optBoolean returns false for a missing key and also accepts the strings "true" and
        // "false" in any letter case.
        page.showTitleBar = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(TachikomaPage page, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (page.url != null && !page.url.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), page.url);
        }
        if (page.title != null && !page.title.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), page.title);
        }
        // Only true is written; a false flag leaves the key out, which readFields already treats
        // as false.
        if (page.showTitleBar) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), page.showTitleBar);
        }
        return jSONObject;
    }
}
