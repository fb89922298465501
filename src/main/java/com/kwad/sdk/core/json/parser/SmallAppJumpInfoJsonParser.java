/*
 * Serializes AdInfo.SmallAppJumpInfo, which holds three strings, for JsonParser2. applyJson reads
 * each string with optString and clears a value equal to JSONObject.NULL's text. toJson writes
 * each string only when it is neither null nor empty, so a missing key and "" mean the same thing
 * in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SmallAppJumpInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // Passing a model of another class makes this cast fail with ClassCastException.
        applyJson((AdInfo.SmallAppJumpInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.SmallAppJumpInfo) jsonModel, jsonObject);
    }

    private static void applyJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no source object, the three fields keep their current values.
            return;
        }
        smallAppJumpInfo.smallAppJumpUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // For example, a value read as "null" ends up as "", the same result as a missing key.
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.smallAppJumpUrl)) {
            smallAppJumpInfo.smallAppJumpUrl = "";
        }
        smallAppJumpInfo.originId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.originId)) {
            smallAppJumpInfo.originId = "";
        }
        smallAppJumpInfo.mediaSmallAppId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.mediaSmallAppId)) {
            smallAppJumpInfo.mediaSmallAppId = "";
        }
    }

    private static JSONObject toJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // Keys are added to the caller's object if one is given, or else to a new one that is
            // returned.
            jsonObject = new JSONObject();
        }
        String smallAppJumpUrl = smallAppJumpInfo.smallAppJumpUrl;
        // A url of "" writes nothing, and applyJson later restores it as "".
        if (smallAppJumpUrl != null && !smallAppJumpUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), smallAppJumpInfo.smallAppJumpUrl);
        }
        String originId = smallAppJumpInfo.originId;
        if (originId != null && !originId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), smallAppJumpInfo.originId);
        }
        String mediaSmallAppId = smallAppJumpInfo.mediaSmallAppId;
        if (mediaSmallAppId != null && !mediaSmallAppId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), smallAppJumpInfo.mediaSmallAppId);
        }
        return jsonObject;
    }
}
