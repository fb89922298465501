/*
 * Converts the single boolean flag of a RewardFlagInfo to and from JSON for JsonParser2, where a
 * missing or unreadable value parses as false and a null source leaves the flag untouched.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.module.flag.RewardFlagInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardFlagInfoJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((RewardFlagInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((RewardFlagInfo) jsonModel, json);
    }

    private static void fromJson(RewardFlagInfo jsonObject, JSONObject json) {
        if (json == null) {
            return;
        }
        jsonObject.enabled = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardFlagInfo rewardFlagInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is written; false is dropped because optBoolean already reads an absent key
        // back as false.
        if (rewardFlagInfo.enabled) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardFlagInfo.enabled);
        }
        return json;
    }
}
