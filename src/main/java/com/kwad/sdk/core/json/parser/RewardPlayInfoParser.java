/*
 * Converts a RewardPlayInfo, a long time and an int status, to and from JSON through two static
 * helpers that parseJson and toJson call after casting the model. Missing keys read as 0 and zero
 * fields are not written, so for example time 0 with status 2 produces an object holding only the
 * status key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.play.RewardPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardPlayInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readRewardPlayInfo((RewardPlayInfo) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeRewardPlayInfo((RewardPlayInfo) parsingItem, json);
    }

    private static void readRewardPlayInfo(RewardPlayInfo rewardPlayInfo, JSONObject json) {
        // A null object leaves both fields as they were.
        if (json == null) {
            return;
        }
        rewardPlayInfo.time = json.optLong(StringDecoder.decode("", ""));
        rewardPlayInfo.status = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeRewardPlayInfo(RewardPlayInfo rewardPlayInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero is treated as unset and left out.
        if (rewardPlayInfo.time != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardPlayInfo.time);
        }
        if (rewardPlayInfo.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardPlayInfo.status);
        }
        return json;
    }
}
