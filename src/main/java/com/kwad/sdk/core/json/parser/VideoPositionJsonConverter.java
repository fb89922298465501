/*
 * Converts a WebCardVideoPositionHandler.VideoPosition between the model and a JSONObject,
 * covering four double ratio fields and five int margin, size and radius fields. The public
 * JsonParser2 methods cast the model and call private helpers, which read with optDouble and
 * optInt and write only values that differ from zero. Each field has its own decoded key, which
 * the read and write sides must keep matched.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPositionJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebCardVideoPositionHandler.VideoPosition) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebCardVideoPositionHandler.VideoPosition) model, jsonObject);
    }

    private static void parseFields2(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optDouble returns NaN, not 0, when a key is absent or not numeric. On missing input
        // these four ratio fields therefore behave differently from the int fields below.
        videoPosition.leftMarginRation = jsonObject.optDouble(StringDecoder.decode("", ""));
        videoPosition.topMarginRation = jsonObject.optDouble(StringDecoder.decode("", ""));
        videoPosition.widthRation = jsonObject.optDouble(StringDecoder.decode("", ""));
        videoPosition.heightWidthRation = jsonObject.optDouble(StringDecoder.decode("", ""));
        // optInt returns 0 for a missing or non-numeric key, and a fractional number such as 12.7
        // is cut down to 12.
        videoPosition.leftMargin = jsonObject.optInt(StringDecoder.decode("", ""));
        videoPosition.topMargin = jsonObject.optInt(StringDecoder.decode("", ""));
        videoPosition.width = jsonObject.optInt(StringDecoder.decode("", ""));
        videoPosition.height = jsonObject.optInt(StringDecoder.decode("", ""));
        videoPosition.borderRadius = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson2(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Ratios are compared against exactly 0.0, so even a tiny value such as 0.0001 is still
        // written.
        if (videoPosition.leftMarginRation != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.leftMarginRation);
        }
        if (videoPosition.topMarginRation != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.topMarginRation);
        }
        if (videoPosition.widthRation != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.widthRation);
        }
        if (videoPosition.heightWidthRation != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.heightWidthRation);
        }
        // A zero margin or size is left out, and optInt restores it as 0 on parse, so the round
        // trip loses nothing.
        if (videoPosition.leftMargin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.leftMargin);
        }
        if (videoPosition.topMargin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.topMargin);
        }
        if (videoPosition.width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.width);
        }
        if (videoPosition.height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.height);
        }
        if (videoPosition.borderRadius != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoPosition.borderRadius);
        }
        return jsonObject;
    }
}
