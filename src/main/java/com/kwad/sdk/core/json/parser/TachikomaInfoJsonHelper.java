/*
 * Moves a TachikomaInfo's single int value between the model and JSON, with parseJson and toJson
 * casting the generic model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaInfoJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((TachikomaInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((TachikomaInfo) jsonModel, jsonObject);
    }

    private static void fromJson(TachikomaInfo info, JSONObject jsonObject) {
        // A null source leaves value unchanged.
        if (jsonObject == null) {
            return;
        }
        info.value = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TachikomaInfo info, JSONObject jsonObject) {
        // A new object is made only when none is passed in; otherwise the caller's object is
        // filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // 0 is skipped because optInt reads the missing key back as 0.
        if (info.value != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.value);
        }
        return jsonObject;
    }
}
