/*
 * Converts an AdProductInfo to and from JSON: six string fields, a coupon list and a nested
 * spike-sale model. readFields overwrites the fields in place, turning "null" text into an empty
 * string and building one CouponInfo per array entry. writeFields skips null or empty strings, but
 * writes the coupon list and the nested model on every call, and returns the object it filled.
 * parseJson and toJson only cast the generic model and delegate to these two.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdProductInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdProductInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdProductInfo) jsonModel, jsonObject);
    }

    /**
     * Returns early on a null object, so the model keeps all its previous values.
     */
    private static void readFields(AdProductInfo adProductInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adProductInfo.icon = jSONObject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL prints as "null"; comparing against that text maps any value printed
        // that way to an empty string, which the writer would then omit.
        if (JSONObject.NULL.toString().equals(adProductInfo.icon)) {
            adProductInfo.icon = "";
        }
        adProductInfo.name = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.name)) {
            adProductInfo.name = "";
        }
        adProductInfo.price = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.price)) {
            adProductInfo.price = "";
        }
        adProductInfo.originPrice = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.originPrice)) {
            adProductInfo.originPrice = "";
        }
        // A new list is assigned before the array is checked, so a missing coupon array yields an
        // empty list and never keeps coupons from an earlier parse.
        adProductInfo.couponList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                com.kwad.sdk.core.response.base.JsonModel couponInfo = new CouponInfo();
                // A non-object entry gives null from optJSONObject, but the CouponInfo is still
                // added, so the list keeps one entry per array element.
                couponInfo.parseJson(optJSONArray.optJSONObject(i));
                ((List) adProductInfo.couponList).add(couponInfo);
            }
        }
        adProductInfo.volume = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.volume)) {
            adProductInfo.volume = "";
        }
        adProductInfo.rating = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.rating)) {
            adProductInfo.rating = "";
        }
        // seckillInfo is a new SpikeInfo after each read, even when its key is missing.
        adProductInfo.seckillInfo = new AdProductInfo.SpikeInfo();
        adProductInfo.seckillInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(AdProductInfo adProductInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = adProductInfo.icon;
        // An empty or null string is left out; on read, optString returns an empty string for the
        // missing key, so the value survives a round trip.
        if (!(str == null || str.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.icon);
        }
        String str2 = adProductInfo.name;
        if (!(str2 == null || str2.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.name);
        }
        String str3 = adProductInfo.price;
        if (!(str3 == null || str3.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.price);
        }
        String str4 = adProductInfo.originPrice;
        if (!(str4 == null || str4.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.originPrice);
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.couponList);
        String str5 = adProductInfo.volume;
        if (!(str5 == null || str5.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.volume);
        }
        String str6 = adProductInfo.rating;
        if (!(str6 == null || str6.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adProductInfo.rating);
        }
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), adProductInfo.seckillInfo);
        return jSONObject;
    }
}
