/*
 * Maps the creative id and ad style of WebCreativeHandler.WebCreativeParams to and from JSON for
 * JsonParser2. The interface methods cast the model and call the static reader or writer. Both
 * fields take their read defaults from numbers parsed out of decoded strings. The writer always
 * emits both fields, so a written value reads back unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCreativeHandler.WebCreativeParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCreativeJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Passing any model other than WebCreativeParams throws ClassCastException.
        fillCreativeFromJson((WebCreativeParams) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toCreativeJson((WebCreativeParams) jsonModel, jSONObject);
    }

    private static void fillCreativeFromJson(WebCreativeParams webCreativeParams, JSONObject jSONObject) {
        // Nothing is changed when the object is null.
        if (jSONObject != null) {
            // Long.parseLong runs before optLong, on every read. A decoded default that is not a
            // valid long would throw even when the key is present.
            webCreativeParams.creativeId =
                    jSONObject.optLong(StringDecoder.decode("", ""),
                            Long.parseLong(StringDecoder.decode("", "")));
            webCreativeParams.adStyle =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            Integer.parseInt(StringDecoder.decode("", "")));
        }
    }

    /**
     * Reuses the caller's object when one is given, otherwise creates one.
     */
    private static JSONObject toCreativeJson(WebCreativeParams webCreativeParams, JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject == null) {
            jSONObject2 = new JSONObject();
        } else {
            jSONObject2 = jSONObject;
        }
        // Both fields are written with no zero check, unlike the other converters, so their
        // non-zero read defaults never replace a stored 0.
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                webCreativeParams.creativeId);
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                webCreativeParams.adStyle);
        return jSONObject2;
    }
}
