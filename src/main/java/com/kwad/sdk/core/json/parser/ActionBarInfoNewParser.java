/*
 * Copies two numeric fields of an AdMatrixInfo.ActionBarInfoNew between a JSONObject and the
 * model, in both directions. parseJson and toJson cast the JsonModel argument to that type, so any
 * other model type throws ClassCastException, and then call a private static helper that gets each
 * key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoNewParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseInfo((AdMatrixInfo.ActionBarInfoNew) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.ActionBarInfoNew) jsonModel, jsonObject);
    }

    private static void parseInfo(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong and optInt give 0 when the key is absent or not numeric, so a missing field
        // reads as 0, the same value buildJson treats as unset and omits.
        actionBarInfoNew.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
        actionBarInfoNew.cardType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (actionBarInfoNew.maxTimeOut != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionBarInfoNew.maxTimeOut);
        }
        if (actionBarInfoNew.cardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionBarInfoNew.cardType);
        }
        return jsonObject;
    }
}
