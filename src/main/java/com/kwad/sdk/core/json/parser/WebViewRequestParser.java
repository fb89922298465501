/*
 * Carries a CardDataHandler request, with string url, method and params, to and from JSON. Each
 * read replaces all three strings, and each write adds only the non-empty ones, so a missing key
 * reads back as an empty string whether the field held null or empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.card.CardDataHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewRequestParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readRequest((CardDataHandler.CardDataRequest) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeRequest((CardDataHandler.CardDataRequest) parsingItem, json);
    }

    private static void readRequest(CardDataHandler.CardDataRequest request, JSONObject json) {
        if (json == null) {
            return;
        }
        request.url = json.optString(StringDecoder.decode("", ""));
        // optString returns an empty string for a missing key and the text of JSONObject.NULL for
        // a JSON null; this check folds the second case into the first, as it does for method and
        // params below.
        if (JSONObject.NULL.toString().equals(request.url)) {
            request.url = "";
        }
        request.method = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(request.method)) {
            request.method = "";
        }
        request.params = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(request.params)) {
            request.params = "";
        }
    }

    private static JSONObject writeRequest(CardDataHandler.CardDataRequest request, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Both null and empty values are skipped, keeping the written object free of blank keys.
        if (request.url != null && !request.url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), request.url);
        }
        if (request.method != null && !request.method.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), request.method);
        }
        if (request.params != null && !request.params.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), request.params);
        }
        return json;
    }
}
