/*
 * Moves a RewardName's name string between the model and JSON, with parseJson and toJson casting
 * the generic model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.presenter.RewardNameHandler.RewardName;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardNameJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fromJson((RewardName) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardName) jsonModel, jsonObject);
    }

    private static void fromJson(RewardName rewardName, JSONObject jsonObject) {
        // A null source keeps the existing name.
        if (jsonObject == null) {
            return;
        }
        rewardName.name = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text "null", which is stored as empty
        // instead.
        if (JSONObject.NULL.toString().equals(rewardName.name)) {
            rewardName.name = "";
        }
    }

    private static JSONObject toJson(RewardName rewardName, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String name = rewardName.name;
        // Null and empty names write no key, and both read back as empty.
        if (name != null && !name.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardName.name);
        }
        return jsonObject;
    }
}
