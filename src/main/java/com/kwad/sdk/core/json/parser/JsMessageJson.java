package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.MessageHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsMessageJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJsMessage((MessageHandler.JsMessage) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJsMessageJson((MessageHandler.JsMessage) jsonModel, jsonObject);
    }

    private static void parseJsMessage(MessageHandler.JsMessage jsMessage, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optString gives the empty string when the key is absent, so message is never left null
        // by this method.
        jsMessage.message = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text null, which is reset to the empty string here;
        // a real string equal to that text is reset as well.
        if (JSONObject.NULL.toString().equals(jsMessage.message)) {
            jsMessage.message = "";
        }
    }

    private static JSONObject buildJsMessageJson(MessageHandler.JsMessage jsMessage, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Null and empty messages are left out, which is the same state parse reaches from an
        // absent key.
        if (jsMessage.message != null && !jsMessage.message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), jsMessage.message);
        }
        return jsonObject;
    }
}
