/*
 * Reads and writes a RewardInfo's rewardTime (long) and rewardType (int) as JSON, with the
 * JsonParser2 methods casting the model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardInfoJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((RewardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardInfo) jsonModel, jsonObject);
    }

    private static void fromJson(RewardInfo rewardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong keeps the full 64-bit range, and missing or non-numeric values become 0.
        rewardInfo.rewardTime = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardInfo.rewardType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardInfo rewardInfo, JSONObject jsonObject) {
        // A null target gets a fresh JSONObject; a given one is filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero fields are omitted, e.g. rewardTime 0 with rewardType 2 writes only the type key,
        // and reading it back restores rewardTime 0.
        if (rewardInfo.rewardTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardInfo.rewardTime);
        }
        if (rewardInfo.rewardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardInfo.rewardType);
        }
        return jsonObject;
    }
}
