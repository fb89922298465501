/*
 * Converts the data string of a WebTachikomaData to and from a JSONObject. parseJson and toJson
 * cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.data.WebTachikomaData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebTachikomaDataAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        WebTachikomaDataAdapter.parseTachikomaData((WebTachikomaData)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = WebTachikomaDataAdapter.buildTachikomaDataJson((WebTachikomaData)model, json);
        return json;
    }
    
    /**
     * A null json leaves data unchanged. A missing key gives "", and so does a value that is JSON
     * null or the literal text "null".
     */
    private static void parseTachikomaData(final WebTachikomaData model, final JSONObject json) {
        if (json == null) {
            return;
        }
        String data = json.optString(StringDecoder.decode("", ""));
        model.data = data;
        // a JSON null is read back as the text "null"
        if (JSONObject.NULL.toString().equals(model.data)) {
            model.data = "";
        }
    }
    
    /**
     * Null or empty data is not written, so both cases parse back as "". The caller's object is
     * filled and returned, or a new one is made when it is null.
     */
    private static JSONObject buildTachikomaDataJson(final WebTachikomaData model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final String data = model.data;
        if (data != null && !data.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.data);
        }
        return json;
    }
}
