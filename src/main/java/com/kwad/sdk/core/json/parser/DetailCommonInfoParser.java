/*
 * Reads and writes the three integer settings of an AdStyleInfo.PlayDetailInfo.DetailCommonInfo as
 * JSONObject entries, each keyed by a StringDecoder.decode result. The JsonParser2 entry points
 * cast the model and pass it to private static helpers. Those helpers follow the same integer rule
 * as the neighbouring parsers: an absent key parses as 0, and 0 is never written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailCommonInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jsonObject) {
        // A null object leaves the three fields unchanged.
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 when the key is missing or its value cannot be read as a number, so
        // malformed input becomes 0 without any exception.
        detailCommonInfo.middleEndcardShowTime = jsonObject.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardFullClickSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardInteractionType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int middleEndcardShowTime = detailCommonInfo.middleEndcardShowTime;
        // Leaving out 0 keeps the output small, and parsing that output restores the same 0.
        if (middleEndcardShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), middleEndcardShowTime);
        }
        int rewardFullClickSwitch = detailCommonInfo.rewardFullClickSwitch;
        if (rewardFullClickSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardFullClickSwitch);
        }
        int rewardInteractionType = detailCommonInfo.rewardInteractionType;
        if (rewardInteractionType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardInteractionType);
        }
        return jsonObject;
    }
}
