/*
 * Copies the isFullScreen flag of a TachikomaPageInfo to and from a JSONObject under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaPageJsonParser implements JsonParser2 {
    /**
     * A null object returns without changing isFullScreen.
     */
    private static void fromJson(TachikomaPageInfo tachikomaPageInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean gives false when the key is absent, and it also accepts the strings "true"
        // and "false" in any case.
        tachikomaPageInfo.isFullScreen = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Returns the passed object after writing to it, or a new one when null is given.
     */
    private static JSONObject toJson(TachikomaPageInfo tachikomaPageInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true is written; a false flag leaves no key, and reading that back gives false
        // again.
        if (tachikomaPageInfo.isFullScreen) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tachikomaPageInfo.isFullScreen);
        }
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((TachikomaPageInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((TachikomaPageInfo) jsonModel, jSONObject);
    }
}
