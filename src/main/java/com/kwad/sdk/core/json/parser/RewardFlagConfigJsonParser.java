/*
 * Converts a RewardFlagConfig to and from a JSONObject for the JsonParser2 interface. The public
 * overrides cast the generic JsonModel and pass it to private static helpers, which read or write
 * its single enabled flag.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.config.RewardFlagConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardFlagConfigJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        applyJson((RewardFlagConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardFlagConfig) jsonModel, jsonObject);
    }

    private static void applyJson(RewardFlagConfig rewardFlagConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean returns false when the key is missing or does not hold a boolean.
        rewardFlagConfig.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardFlagConfig rewardFlagConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        boolean enabled = rewardFlagConfig.enabled;
        // Only true is written. A false value is left out because reading the missing key gives
        // false again, so the value survives a round trip.
        if (enabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), enabled);
        }
        return jsonObject;
    }
}
