/*
 * Maps an AdMatrixInfo.FullScreenInfo to and from a JSONObject for JsonParser2. The generic
 * JsonModel is cast, so any other model type throws ClassCastException. The only field is
 * interactionInfo, kept as a nested object under a key produced by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixFullScreenInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((AdMatrixInfo.FullScreenInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((AdMatrixInfo.FullScreenInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // A new AdInteractionInfo is always attached, even when optJSONObject returns null for
            // a missing key.
            AdMatrixInfo.AdInteractionInfo adInteractionInfo = new AdMatrixInfo.AdInteractionInfo();
            fullScreenInfo.interactionInfo = adInteractionInfo;
            adInteractionInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeToJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jsonObject) {
        // A null target gets a new object; otherwise the key is added to the caller's object, and
        // that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), fullScreenInfo.interactionInfo);
        return jsonObject;
    }
}
