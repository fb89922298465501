/*
 * Moves a rectangle, double x and y plus int width and height, between the model and a JSONObject.
 * The public methods cast to the rectangle model and delegate to the private reader and writer.
 * Zero fields are skipped on write, but the two coordinate types default differently on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.WebViewRect;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewRectSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((WebViewRect) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((WebViewRect) object, json);
    }

    private static void readFields(WebViewRect webViewRect, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optDouble returns NaN, not 0, for a missing or non-numeric key, so an absent x or y
        // becomes NaN.
        webViewRect.x = jSONObject.optDouble(StringDecoder.decode("", ""));
        webViewRect.y = jSONObject.optDouble(StringDecoder.decode("", ""));
        // Width and height fall back to 0 and truncate fractions, so 320.9 reads as 320.
        webViewRect.width = jSONObject.optInt(StringDecoder.decode("", ""));
        webViewRect.height = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewRect webViewRect, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // NaN compares unequal to 0.0, so a NaN coordinate passes this test and is handed to
        // putValue.
        if (webViewRect.x != 0.0d) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), webViewRect.x);
        }
        if (webViewRect.y != 0.0d) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), webViewRect.y);
        }
        if (webViewRect.width != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), webViewRect.width);
        }
        if (webViewRect.height != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), webViewRect.height);
        }
        return jSONObject;
    }
}
