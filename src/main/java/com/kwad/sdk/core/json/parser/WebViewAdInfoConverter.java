/*
 * Maps a WebViewAdInfo to and from a JSONObject for JsonParser2, including a nested
 * WebViewAdExtraInfo, with every key produced by StringDecoder.decode. Four fields (actionType,
 * needReport, creativeId and adStyle) are read with a default parsed from a decoded string and are
 * always written. The remaining scalar fields default to 0, false or an empty string and are
 * written only when they differ from that default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.WebViewAdExtraInfo;
import com.kwad.sdk.core.webview.bridge.model.WebViewAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewAdInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((WebViewAdInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((WebViewAdInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(WebViewAdInfo info, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optBoolean gives false when the key is missing or not a boolean, which matches the
            // writer, since it stores only true.
            info.autoOpen = jsonObject.optBoolean(StringDecoder.decode("", ""));
            info.convertType = jsonObject.optInt(StringDecoder.decode("", ""));
            info.clickType = jsonObject.optInt(StringDecoder.decode("", ""));
            // The fallback is built on each read by parsing a decoded string with new Integer,
            // which throws NumberFormatException if that string is not a decimal integer.
            info.actionType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            // A new extra-info object is always attached and parses whatever optJSONObject
            // returns, which is null when the key is missing.
            WebViewAdExtraInfo extraInfo = new WebViewAdExtraInfo();
            info.extraInfo = extraInfo;
            extraInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
            // new Boolean yields true only when the decoded string equals true ignoring case, and
            // new Long parses its string the same way new Integer does above.
            info.needReport = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
            info.creativeId = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
            info.payload = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.payload)) {
                info.payload = "";
            }
            info.sceneType = jsonObject.optInt(StringDecoder.decode("", ""));
            info.adStyle = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            info.fromPlayable = jsonObject.optBoolean(StringDecoder.decode("", ""));
            info.skipConfirm = jsonObject.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeToJson(WebViewAdInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        boolean autoOpen = info.autoOpen;
        if (autoOpen) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), autoOpen);
        }
        int convertType = info.convertType;
        if (convertType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), convertType);
        }
        int clickType = info.clickType;
        if (clickType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), clickType);
        }
        // These fields are written without a guard because their read defaults need not be 0 or
        // false. Writing them keeps a zero or false value from being replaced by that default on
        // the next read.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.actionType);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), info.extraInfo);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.needReport);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.creativeId);
        String payload = info.payload;
        // payload follows the reader's string rule: a null or empty value is left out and reads
        // back as an empty string.
        if (payload != null && !payload.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.payload);
        }
        int sceneType = info.sceneType;
        if (sceneType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneType);
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.adStyle);
        boolean fromPlayable = info.fromPlayable;
        if (fromPlayable) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), fromPlayable);
        }
        boolean skipConfirm = info.skipConfirm;
        if (skipConfirm) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), skipConfirm);
        }
        return jsonObject;
    }
}
