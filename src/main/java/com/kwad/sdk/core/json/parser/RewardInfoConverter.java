/*
 * Maps the rewardText string of a RewardInfo to and from a JSONObject; parseJson and toJson cast
 * the model to RewardInfo and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.data.model.RewardInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseRewardInfo((RewardInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildRewardInfoJson((RewardInfo) jsonModel, jSONObject);
    }

    /**
     * A null object leaves rewardText as it was; a missing key sets it to "", and a JSON null read
     * as "null" is cleared to "" too.
     */
    private static void parseRewardInfo(RewardInfo rewardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        rewardInfo.rewardText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardInfo.rewardText)) {
            rewardInfo.rewardText = "";
        }
    }

    private static JSONObject buildRewardInfoJson(RewardInfo rewardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            // A null argument gets a new object; otherwise the key is added to the object passed
            // in.
            jSONObject = new JSONObject();
        }
        if (rewardInfo.rewardText != null && !rewardInfo.rewardText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardInfo.rewardText);
        }
        return jSONObject;
    }
}
