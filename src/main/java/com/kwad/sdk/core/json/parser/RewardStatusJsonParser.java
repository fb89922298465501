/*
 * Converts a RewardStatus's single integer status to and from a JSONObject through private read
 * and write helpers behind interface methods that cast and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStatusJsonParser implements JsonParser2 {
    private static void readFields(com.kwad.components.ad.reward.view.model.RewardStatus rewardStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric value sets status to 0, while a null json keeps the old status.
        rewardStatus.status = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.components.ad.reward.view.model.RewardStatus rewardStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Status 0 is left out, and a reader then gets the same 0 from optInt's default.
        if (rewardStatus.status != 0) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardStatus.status);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((com.kwad.components.ad.reward.view.model.RewardStatus) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((com.kwad.components.ad.reward.view.model.RewardStatus) jsonModel, json);
    }
}
