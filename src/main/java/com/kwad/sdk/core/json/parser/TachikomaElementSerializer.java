/*
 * Moves the single int height of an element info model between the model and a JSONObject. The
 * public methods cast and delegate to the private reader and writer, and a zero height is omitted
 * on write and read back as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaElementInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaElementSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((TachikomaElementInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((TachikomaElementInfo) object, json);
    }

    private static void readFields(TachikomaElementInfo tachikomaElementInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing height reads as 0, and a double value is truncated, so 48.6 becomes 48.
        tachikomaElementInfo.height = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(TachikomaElementInfo tachikomaElementInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only a nonzero height is written.
        if (tachikomaElementInfo.height != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), tachikomaElementInfo.height);
        }
        return jSONObject;
    }
}
