/*
 * Copies an HTTP request record's URL, host, HTTP status code, error message and error code
 * between a HttpRequestInfo model and a JSONObject. parseJson and toJson cast the generic model
 * and hand it to private static helpers. Reading fills every field from the object, while writing
 * adds only the fields that hold a non-default value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpRequestJsonParser implements JsonParser2 {
    /**
     * When json is null the method returns at once and leaves the model untouched, so earlier
     * field values survive.
     */
    private static void readFields(com.kwad.sdk.core.network.HttpRequestInfo requestInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString yields "" for a missing key but the text "null" for an explicit JSON null.
        // Comparing with JSONObject.NULL.toString() turns that second case back into "", so a key
        // set to null and an absent key read the same.
        requestInfo.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(requestInfo.url)) {
            requestInfo.url = "";
        }
        requestInfo.host = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(requestInfo.host)) {
            requestInfo.host = "";
        }
        // optInt gives 0 when the key is missing or its value can't be read as a number.
        requestInfo.httpCode = json.optInt(StringDecoder.decode("", ""));
        requestInfo.errorMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(requestInfo.errorMsg)) {
            requestInfo.errorMsg = "";
        }
        requestInfo.errorCode = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object when one is given and returns that same object; otherwise it
     * starts a new one. Null or empty strings and zero codes are skipped, and these match the
     * defaults readFields produces for an absent key.
     */
    private static JSONObject writeFields(com.kwad.sdk.core.network.HttpRequestInfo requestInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String url = requestInfo.url;
        if (url != null && !url.equals("")) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestInfo.url);
        }
        String host = requestInfo.host;
        if (host != null && !host.equals("")) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestInfo.host);
        }
        if (requestInfo.httpCode != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestInfo.httpCode);
        }
        String errorMsg = requestInfo.errorMsg;
        if (errorMsg != null && !errorMsg.equals("")) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestInfo.errorMsg);
        }
        if (requestInfo.errorCode != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), requestInfo.errorCode);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((com.kwad.sdk.core.network.HttpRequestInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((com.kwad.sdk.core.network.HttpRequestInfo) jsonModel, json);
    }
}
