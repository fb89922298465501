/*
 * Converts a WebViewCommercialMsg between the model and a JSONObject, covering five string fields,
 * two nested JSON objects and one double rate. parseJson and toJson cast the generic model and
 * hand it to private static helpers that use one decoded key per field. String fields are written
 * only when non-empty and come back as empty strings when missing or JSON null. The rate is
 * written only when it is not 0.0, while the two nested objects are passed to JsonUtils.putValue
 * on every write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewCommercialMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewCommercialMsgJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebViewCommercialMsg) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebViewCommercialMsg) model, jsonObject);
    }

    private static void parseFields2(WebViewCommercialMsg webViewCommercialMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each string field follows the same pattern: optString, then the text "null" that a JSON
        // null produces is replaced with an empty string.
        webViewCommercialMsg.category = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.category)) {
            webViewCommercialMsg.category = "";
        }
        webViewCommercialMsg.tag = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.tag)) {
            webViewCommercialMsg.tag = "";
        }
        webViewCommercialMsg.primaryKey = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.primaryKey)) {
            webViewCommercialMsg.primaryKey = "";
        }
        // optJSONObject returns null when the key is absent or its value is not an object, so msg
        // and extraParam can be null after parsing.
        webViewCommercialMsg.msg = jsonObject.optJSONObject(StringDecoder.decode("", ""));
        webViewCommercialMsg.extraParam = jsonObject.optJSONObject(StringDecoder.decode("", ""));
        webViewCommercialMsg.eventId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.eventId)) {
            webViewCommercialMsg.eventId = "";
        }
        // rate reads as NaN, not 0, when the key is missing or not numeric.
        webViewCommercialMsg.rate = jsonObject.optDouble(StringDecoder.decode("", ""));
        webViewCommercialMsg.suffixRatio = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.suffixRatio)) {
            webViewCommercialMsg.suffixRatio = "";
        }
    }

    private static JSONObject toJson2(WebViewCommercialMsg webViewCommercialMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String category = webViewCommercialMsg.category;
        if (category != null && !category.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.category);
        }
        String tag = webViewCommercialMsg.tag;
        if (tag != null && !tag.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.tag);
        }
        String primaryKey = webViewCommercialMsg.primaryKey;
        if (primaryKey != null && !primaryKey.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.primaryKey);
        }
        // Unlike the other fields, msg and extraParam are passed on with no null or empty check,
        // so what appears in the output for a null object depends on JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.msg);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.extraParam);
        String eventId = webViewCommercialMsg.eventId;
        if (eventId != null && !eventId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.eventId);
        }
        // Rate is compared against exactly 0.0, so any other value, for example 0.5, is written.
        if (webViewCommercialMsg.rate != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.rate);
        }
        String suffixRatio = webViewCommercialMsg.suffixRatio;
        if (suffixRatio != null && !suffixRatio.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewCommercialMsg.suffixRatio);
        }
        return jsonObject;
    }
}
