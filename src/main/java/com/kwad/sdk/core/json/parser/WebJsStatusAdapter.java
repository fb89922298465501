/*
 * Reads and writes the single int status of a WebJsStatus to and from a JSONObject. parseJson and
 * toJson each cast the model and call a private static helper.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebJsStatusHandler.WebJsStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsStatusAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        WebJsStatusAdapter.parseJsStatus((WebJsStatus)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = WebJsStatusAdapter.buildJsStatusJson((WebJsStatus)model, json);
        return json;
    }
    
    /**
     * A null json leaves status unchanged, and a missing key sets it to 0.
     */
    private static void parseJsStatus(final WebJsStatus model, final JSONObject json) {
        if (json == null) {
            return;
        }
        final int status = json.optInt(StringDecoder.decode("", ""));
        model.status = status;
    }
    
    /**
     * A zero status is not written, and it still reads back as 0 through the parse side. Returns
     * the given object, or a new one when it is null.
     */
    private static JSONObject buildJsStatusJson(final WebJsStatus model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final int status = model.status;
        if (status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), status);
        }
        return json;
    }
}
