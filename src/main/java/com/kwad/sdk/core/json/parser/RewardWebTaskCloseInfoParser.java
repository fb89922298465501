/*
 * Converts an AdMatrixInfo.RewardWebTaskCloseInfo to and from JSON, with the JsonParser2 methods
 * casting the model and passing it to readFields and writeFields. A template id string and an int
 * card type are read, with the text "null" turned into "". Each is written only when non-empty or
 * non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebTaskCloseInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.RewardWebTaskCloseInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.RewardWebTaskCloseInfo)jsonModel, json);
    }

    /**
     * A null object leaves both fields unchanged.
     */
    private static void readFields(AdMatrixInfo.RewardWebTaskCloseInfo rewardWebTaskCloseInfo, JSONObject json) {
        if (json== null) {
            return;
        }
        rewardWebTaskCloseInfo.templateId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebTaskCloseInfo.templateId)) {
            rewardWebTaskCloseInfo.templateId = "";
        }
        // optInt yields 0 for a missing or non-numeric value, which is also the value writeFields
        // leaves out.
        rewardWebTaskCloseInfo.webConfirmCardType = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Fills the passed object, creating one if it is null; for example templateId "" and
     * webConfirmCardType 0 add no keys at all.
     */
    private static JSONObject writeFields(AdMatrixInfo.RewardWebTaskCloseInfo rewardWebTaskCloseInfo, JSONObject json) {
        if (json== null) {
        json= new JSONObject();
        }
        if ((rewardWebTaskCloseInfo.templateId!= null) && (!rewardWebTaskCloseInfo.templateId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardWebTaskCloseInfo.templateId);
        }
        if (rewardWebTaskCloseInfo.webConfirmCardType!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardWebTaskCloseInfo.webConfirmCardType);
        }
        return json;
    }
}
