/*
 * Maps a JsCommandInfo's single command string to and from a JSONObject. parseJson and toJson cast
 * the generic model and hand it to the private static helpers, so passing any other JsonModel type
 * throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.command.JsCommandInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsCommandJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields2((JsCommandInfo) model, jsonObject);
    }
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson2((JsCommandInfo) model, jsonObject);
    }

    private static void parseFields2(JsCommandInfo jsCommandInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string when the key is absent and the text "null" when the
        // value is JSON null, so the next check turns that text back into an empty string.
        jsCommandInfo.command = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsCommandInfo.command)) {
            jsCommandInfo.command = "";
        }
    }

    private static JSONObject toJson2(JsCommandInfo jsCommandInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String command = jsCommandInfo.command;
        // A null or empty command adds no key, so parsing the output back gives an empty string.
        if (command != null && !command.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), jsCommandInfo.command);
        }
        return jsonObject;
    }
}
