/*
 * Serializes a RewardCheckMonitorInfo of seven numeric fields, four ints and three longs, to and
 * from flat JSON. parseJson and toJson cast the model and hand off to the static helpers. Reading
 * overwrites every field, with optInt and optLong returning 0 for a missing or non-numeric key;
 * writing omits every field equal to 0, so a round trip preserves values while keeping zeros out
 * of the JSON.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.check.RewardCheckMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardCheckMonitorInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readCheckMonitorInfo((RewardCheckMonitorInfo) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeCheckMonitorInfo((RewardCheckMonitorInfo) parsingItem, json);
    }

    private static void readCheckMonitorInfo(RewardCheckMonitorInfo monitorInfo, JSONObject json) {
        // Null input returns without touching any field, unlike a present but empty object, which
        // resets all seven to 0.
        if (json == null) {
            return;
        }
        monitorInfo.checkType = json.optInt(StringDecoder.decode("", ""));
        monitorInfo.requestStatus = json.optInt(StringDecoder.decode("", ""));
        monitorInfo.code = json.optInt(StringDecoder.decode("", ""));
        monitorInfo.creativeId = json.optLong(StringDecoder.decode("", ""));
        monitorInfo.dataLoadInterval = json.optLong(StringDecoder.decode("", ""));
        monitorInfo.posId = json.optLong(StringDecoder.decode("", ""));
        monitorInfo.enviType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeCheckMonitorInfo(RewardCheckMonitorInfo monitorInfo, JSONObject json) {
        if (json == null) {
            // A null target gets a fresh object; otherwise keys are added to the caller's object,
            // which is also the one returned.
            json = new JSONObject();
        }
        if (monitorInfo.checkType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.checkType);
        }
        if (monitorInfo.requestStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.requestStatus);
        }
        if (monitorInfo.code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.code);
        }
        // Long fields are compared with 0 as longs, so for example a creativeId of 5000000000 is
        // still written.
        if (monitorInfo.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.creativeId);
        }
        if (monitorInfo.dataLoadInterval != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.dataLoadInterval);
        }
        if (monitorInfo.posId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.posId);
        }
        if (monitorInfo.enviType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), monitorInfo.enviType);
        }
        return json;
    }
}
