/*
 * Maps a WebViewResource, with its error code, error message and nested WebViewRect, to and from a
 * JSONObject. parseJson and toJson cast the model and delegate to the static readFields and
 * writeFields. The rect is read and written as its own model under a separate key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.card.model.WebViewRect;
import com.kwad.sdk.core.webview.card.model.WebViewResource;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewResourceJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((WebViewResource) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((WebViewResource) jsonModel, json);
    }

    private static void readFields(WebViewResource resource, JSONObject json) {
        if (json != null) {
            // A missing or non-numeric error code reads as 0, the same value writeFields omits.
            resource.errorCode = json.optInt(StringDecoder.decode("", ""));
            resource.errorMsg = json.optString(StringDecoder.decode("", ""));
            // optString yields "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(resource.errorMsg)) {
                resource.errorMsg = "";
            }
            // Every read with a non-null json builds a fresh WebViewRect, discarding the previous
            // one, and lets it parse its own sub-object. That sub-object is null when the key is
            // absent.
            resource.rect = new WebViewRect();
            resource.rect.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeFields(WebViewResource resource, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // An errorCode of 0 and an empty or null errorMsg are both skipped. A code of -1 with the
        // message "timeout" writes both keys.
        if (resource.errorCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), resource.errorCode);
        }
        String errorMsg = resource.errorMsg;
        if (errorMsg != null && !errorMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), resource.errorMsg);
        }
        // The rect is always passed to JsonUtils.putModel, without the checks for empty values
        // used on the flat fields.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), resource.rect);
        return json;
    }
}
