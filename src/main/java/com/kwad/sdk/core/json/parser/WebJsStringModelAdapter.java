/*
 * Converts the single string value of a WebJsStringModel to and from a JSONObject. It uses private
 * static helpers reached by casting the model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebDownloadHandler.WebJsStringModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsStringModelAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        WebJsStringModelAdapter.parseStringModel((WebJsStringModel)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = WebJsStringModelAdapter.buildStringModelJson((WebJsStringModel)model, json);
        return json;
    }
    
    /**
     * A null json leaves value unchanged. A missing key gives "", and so does a value that is JSON
     * null or the literal text "null".
     */
    private static void parseStringModel(final WebJsStringModel model, final JSONObject json) {
        if (json == null) {
            return;
        }
        String value = json.optString(StringDecoder.decode("", ""));
        model.value = value;
        // a JSON null is read back as the text "null"
        if (JSONObject.NULL.toString().equals(model.value)) {
            model.value = "";
        }
    }
    
    /**
     * A null or empty value is left out, so both read back as "". The passed object is filled and
     * returned, or a new one is made when it is null.
     */
    private static JSONObject buildStringModelJson(final WebJsStringModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final String value = model.value;
        if (value != null && !value.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.value);
        }
        return json;
    }
}
