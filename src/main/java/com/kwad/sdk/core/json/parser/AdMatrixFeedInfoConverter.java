/*
 * Maps an AdMatrixInfo.FeedInfo to and from a JSONObject for the JsonParser2 interface. parseJson
 * and toJson cast the generic JsonModel, so any other model type throws ClassCastException, and
 * then hand it to private static helpers. The only field carried is interactionInfo, stored as a
 * nested object under a key produced by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixFeedInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((AdMatrixInfo.FeedInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((AdMatrixInfo.FeedInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(AdMatrixInfo.FeedInfo feedInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // A fresh AdInteractionInfo replaces any previous one and is given whatever
            // optJSONObject returns, which is null when the key is missing.
            AdMatrixInfo.AdInteractionInfo adInteractionInfo = new AdMatrixInfo.AdInteractionInfo();
            feedInfo.interactionInfo = adInteractionInfo;
            adInteractionInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeToJson(AdMatrixInfo.FeedInfo feedInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), feedInfo.interactionInfo);
        return jsonObject;
    }
}
