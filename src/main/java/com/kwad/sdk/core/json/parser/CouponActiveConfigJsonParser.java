/*
 * Converts an SdkConfigData.CouponActiveConfig to and from a JSONObject for the JsonParser2
 * interface, covering three int fields, three strings and three nested models. Reading fills the
 * scalars with the org.json opt getters, then builds fresh TemplateConfig and ActivityInfo objects
 * that each parse their own sub-object. Writing emits scalars only when non-zero or non-empty and
 * hands the nested models to JsonUtils.putJsonModel, with every key coming from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CouponActiveConfigJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((SdkConfigData.CouponActiveConfig) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((SdkConfigData.CouponActiveConfig) jsonModel, json);
    }

    private static void fromJson(SdkConfigData.CouponActiveConfig jsonObject, JSONObject json) {
        // With a null source nothing is changed, including the three nested objects, which keep
        // whatever they held.
        if (json == null) {
            return;
        }
        jsonObject.popUpShowTimeSeconds = json.optInt(StringDecoder.decode("", ""));
        // A missing key gives ""; the literal text "null" is cleared to "" by the check below, the
        // same as a JSON null.
        jsonObject.title = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value
        if (JSONObject.NULL.toString().equals(jsonObject.title)) {
            jsonObject.title = "";
        }
        jsonObject.secondTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.secondTitle)) {
            jsonObject.secondTitle = "";
        }
        jsonObject.bottomTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsonObject.bottomTitle)) {
            jsonObject.bottomTitle = "";
        }
        jsonObject.videoThreshold = json.optInt(StringDecoder.decode("", ""));
        jsonObject.videoSeconds = json.optInt(StringDecoder.decode("", ""));
        // A new TemplateConfig replaces any earlier one even when the key is missing or not an
        // object, in which case its parseJson receives null from optJSONObject.
        jsonObject.couponOpenConfig = new TemplateConfig();
        jsonObject.couponOpenConfig.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        jsonObject.couponInfoConfig = new TemplateConfig();
        jsonObject.couponInfoConfig.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        jsonObject.activityInfo = new ActivityInfo();
        jsonObject.activityInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Scalars are skipped at 0 or empty so they read back unchanged as the opt getters' defaults;
     * the three nested models are passed on without any such check.
     */
    private static JSONObject toJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (couponActiveConfig.popUpShowTimeSeconds != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.popUpShowTimeSeconds);
        }
        // A null or empty title is omitted, matching the "" that fromJson stores for a missing
        // key.
        if (couponActiveConfig.title != null && !couponActiveConfig.title.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.title);
        }
        if (couponActiveConfig.secondTitle != null && !couponActiveConfig.secondTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.secondTitle);
        }
        if (couponActiveConfig.bottomTitle != null && !couponActiveConfig.bottomTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.bottomTitle);
        }
        if (couponActiveConfig.videoThreshold != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.videoThreshold);
        }
        if (couponActiveConfig.videoSeconds != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponActiveConfig.videoSeconds);
        }
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), couponActiveConfig.couponOpenConfig);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), couponActiveConfig.couponInfoConfig);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), couponActiveConfig.activityInfo);
        return json;
    }
}
