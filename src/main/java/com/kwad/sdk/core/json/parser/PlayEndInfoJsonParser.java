/*
 * Reads and writes an AdStyleInfo.PlayEndInfo, made of two integers plus two nested models, using
 * keys from StringDecoder.decode. The nested AdWebCardInfo and EndTopToolBarInfo parse themselves
 * through their own parseJson and are written back through JsonUtils.putJsonModel. Zero integers
 * are left out on write, which matches the 0 that optInt returns on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayEndInfoJsonParser implements JsonParser2 {
    private static void fromJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        playEndInfo.type = jSONObject.optInt(StringDecoder.decode("", ""));
        playEndInfo.showLandingPage3 = jSONObject.optInt(StringDecoder.decode("", ""));
        // Fresh nested objects replace whatever the model held on each parse, and they are created
        // even when the key is absent.
        AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
        playEndInfo.adWebCardInfo = adWebCardInfo;
        // optJSONObject gives null when the key is missing or its value is not an object, and that
        // null is passed on to the nested parseJson.
        adWebCardInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
        playEndInfo.endTopToolBarInfo = endTopToolBarInfo;
        endTopToolBarInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i10 = playEndInfo.type;
        if (i10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i10);
        }
        int i11 = playEndInfo.showLandingPage3;
        if (i11 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i11);
        }
        // Both nested models go through putJsonModel on every call, with no check here on whether
        // they are null.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), playEndInfo.adWebCardInfo);
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), playEndInfo.endTopToolBarInfo);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((AdStyleInfo.PlayEndInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdStyleInfo.PlayEndInfo) jsonModel, jSONObject);
    }
}
