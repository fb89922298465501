/*
 * Converts a WebResourceResponseInfo, with its status code, encoding, MIME type, reason phrase and
 * a nested ResponseHeaders model, to and from a JSONObject. The flat fields follow the same rules
 * as the sibling parsers: 0 or empty on read when missing, and omitted on write when at that
 * default. The headers parse their own sub-object on read and are attached through
 * JsonUtils.putModel on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.resource.model.ResponseHeaders;
import com.kwad.sdk.core.webview.resource.model.WebResourceResponseInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebResourceResponseJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((WebResourceResponseInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((WebResourceResponseInfo) jsonModel, json);
    }

    private static void readFields(WebResourceResponseInfo response, JSONObject json) {
        if (json != null) {
            // optInt yields 0 for an absent status, and 0 is also the status value that
            // writeFields leaves out.
            response.status = json.optInt(StringDecoder.decode("", ""));
            response.contentEncoding = json.optString(StringDecoder.decode("", ""));
            // optString yields "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(response.contentEncoding)) {
                response.contentEncoding = "";
            }
            response.mimeType = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(response.mimeType)) {
                response.mimeType = "";
            }
            response.reasonPhrase = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(response.reasonPhrase)) {
                response.reasonPhrase = "";
            }
            // A new ResponseHeaders replaces any existing one on each read with a non-null json,
            // even when the headers key is missing.
            response.headers = new ResponseHeaders();
            // optJSONObject returns null when the key is absent or not an object, and that null is
            // passed straight to ResponseHeaders.parseJson.
            response.headers.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeFields(WebResourceResponseInfo response, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The status check uses 0 as the unset marker, so a status such as 200 is written and 0 is
        // not.
        if (response.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), response.status);
        }
        String contentEncoding = response.contentEncoding;
        if (contentEncoding != null && !contentEncoding.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), response.contentEncoding);
        }
        String mimeType = response.mimeType;
        if (mimeType != null && !mimeType.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), response.mimeType);
        }
        String reasonPhrase = response.reasonPhrase;
        if (reasonPhrase != null && !reasonPhrase.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), response.reasonPhrase);
        }
        // The headers go through JsonUtils.putModel with no null check, whereas each flat field
        // above is filtered. readFields is the only place in this parser that sets
        // response.headers.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), response.headers);
        return json;
    }
}
