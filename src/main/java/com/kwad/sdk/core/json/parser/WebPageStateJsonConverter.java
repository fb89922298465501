/*
 * Maps a WebPageState's int page status and two boolean flags, visible and ready, to and from a
 * JSONObject, using casting JsonParser2 methods and private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.WebPageState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebPageStateJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((WebPageState) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((WebPageState) model, jsonObject);
    }

    private static void parseFields2(WebPageState webPageState, JSONObject jsonObject) {
        // A null object returns early and leaves the current state untouched.
        if (jsonObject == null) {
            return;
        }
        webPageState.pageStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        webPageState.pageVisible = jsonObject.optBoolean(StringDecoder.decode("", ""));
        webPageState.pageReady = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson2(WebPageState webPageState, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only non-default values are written: a zero status and false flags are left out. For
        // example, status 2 with visible true and ready false produces two keys, and parsing them
        // back sets ready to false because its key is absent.
        if (webPageState.pageStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPageState.pageStatus);
        }
        if (webPageState.pageVisible) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPageState.pageVisible);
        }
        if (webPageState.pageReady) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPageState.pageReady);
        }
        return jsonObject;
    }
}
