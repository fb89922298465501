/*
 * Moves a RewardStats, a long time and an int status, between the object and JSON; parseJson and
 * toJson cast the model to RewardStats and delegate, so any other model type throws
 * ClassCastException. Reading resets both fields from the object, using 0 when a key is absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.stats.RewardStats;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStatsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readRewardStats((RewardStats) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeRewardStats((RewardStats) parsingItem, json);
    }

    private static void readRewardStats(RewardStats rewardStats, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardStats.time = json.optLong(StringDecoder.decode("", ""));
        rewardStats.status = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeRewardStats(RewardStats rewardStats, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Each field is written only when non-zero; an omitted key reads back as 0, so zero values
        // are not lost.
        if (rewardStats.time != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardStats.time);
        }
        if (rewardStats.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardStats.status);
        }
        return json;
    }
}
