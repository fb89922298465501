/*
 * Maps a RewardConfig.RewardTextConfig, one int style plus nine text fields, to and from a
 * JSONObject for the JsonParser2 interface. fromJson reads each field through the org.json opt
 * getters with keys from StringDecoder.decode and turns a text of "null" into "", so no text field
 * is left null after parsing a non-null object. toJson follows the same field order, writing the
 * style only when non-zero and each text only when it is neither null nor empty. The written
 * object holds just the fields that differ from the parse defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.RewardConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardTextConfigJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((RewardConfig.RewardTextConfig) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((RewardConfig.RewardTextConfig) jsonModel, json);
    }

    private static void fromJson(RewardConfig.RewardTextConfig jsonObject, JSONObject json) {
        if (json == null) {
            // A null source returns at once, so text fields stay as they were and may remain null.
            return;
        }
        // A style that is missing or not numeric becomes 0; a numeric string such as "3" is read
        // as 3.
        jsonObject.style = json.optInt(StringDecoder.decode("", ""));
        // A key that is absent gives "", and a value that is the JSON text "null" is turned into
        // "" as well by the following check, so a real title of that spelling cannot be kept.
        jsonObject.title = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value
        if (JSONObject.NULL.toString().equals(jsonObject.title)) {
            jsonObject.title = "";
        }
        jsonObject.subTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.subTitle)) {
            jsonObject.subTitle = "";
        }
        jsonObject.content = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.content)) {
            jsonObject.content = "";
        }
        jsonObject.detailText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.detailText)) {
            jsonObject.detailText = "";
        }
        jsonObject.tipText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.tipText)) {
            jsonObject.tipText = "";
        }
        jsonObject.buttonText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.buttonText)) {
            jsonObject.buttonText = "";
        }
        jsonObject.confirmText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.confirmText)) {
            jsonObject.confirmText = "";
        }
        jsonObject.cancelText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.cancelText)) {
            jsonObject.cancelText = "";
        }
        jsonObject.extraText = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.extraText)) {
            jsonObject.extraText = "";
        }
    }

    private static JSONObject toJson(RewardConfig.RewardTextConfig rewardTextConfig, JSONObject json) {
        // A null target means a fresh object is created and returned; a non-null one is filled in
        // place and returned.
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardTextConfig.style != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.style);
        }
        // Empty text is not written, which matches the "" fromJson gives an absent key, so parsing
        // the result restores the same value.
        if (rewardTextConfig.title != null && !rewardTextConfig.title.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.title);
        }
        if (rewardTextConfig.subTitle != null && !rewardTextConfig.subTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.subTitle);
        }
        if (rewardTextConfig.content != null && !rewardTextConfig.content.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.content);
        }
        if (rewardTextConfig.detailText != null && !rewardTextConfig.detailText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.detailText);
        }
        if (rewardTextConfig.tipText != null && !rewardTextConfig.tipText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.tipText);
        }
        if (rewardTextConfig.buttonText != null && !rewardTextConfig.buttonText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.buttonText);
        }
        if (rewardTextConfig.confirmText != null && !rewardTextConfig.confirmText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.confirmText);
        }
        if (rewardTextConfig.cancelText != null && !rewardTextConfig.cancelText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.cancelText);
        }
        // Like the eight texts above, extraText is skipped when empty, so a config with every
        // field at its default serialises to an empty object.
        if (rewardTextConfig.extraText != null && !rewardTextConfig.extraText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardTextConfig.extraText);
        }
        return json;
    }
}
