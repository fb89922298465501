/*
 * Converts a WebErrorInfo's URL, error code, reason text and error type between the model and a
 * JSONObject. parseJson and toJson cast the model and call the private static helpers. Writing
 * leaves out zero numbers and null or empty strings, and reading restores each of them as 0 or an
 * empty string.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.WebErrorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebErrorInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebErrorInfo) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebErrorInfo) model, jsonObject);
    }

    private static void parseFields2(WebErrorInfo webErrorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        webErrorInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // The text "null" that optString returns for a JSON null becomes an empty string, the same
        // value an absent key gives.
        if (JSONObject.NULL.toString().equals(webErrorInfo.url)) {
            webErrorInfo.url = "";
        }
        // Error code and type read as 0 when missing, so a real code of 0 cannot be told apart
        // from a missing one.
        webErrorInfo.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        webErrorInfo.errorReason = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webErrorInfo.errorReason)) {
            webErrorInfo.errorReason = "";
        }
        webErrorInfo.errorType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson2(WebErrorInfo webErrorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null or empty URL adds no key, so after a reparse the URL comes back as an empty
        // string, not null.
        String url = webErrorInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webErrorInfo.url);
        }
        if (webErrorInfo.errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webErrorInfo.errorCode);
        }
        String errorReason = webErrorInfo.errorReason;
        if (errorReason != null && !errorReason.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webErrorInfo.errorReason);
        }
        if (webErrorInfo.errorType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webErrorInfo.errorType);
        }
        return jsonObject;
    }
}
