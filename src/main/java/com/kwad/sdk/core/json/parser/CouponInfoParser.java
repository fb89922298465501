/*
 * Maps the seven display strings of a CouponInfo to and from a JSONObject. parseJson and toJson
 * cast the incoming JsonModel to CouponInfo, so any other model type fails with
 * ClassCastException, and then delegate to private static helpers. Reading assigns all seven
 * fields the same way: an absent key gives an empty string, and a JSON null is turned into an
 * empty string. Writing emits a key only for a non-null, non-empty field, so an empty field and a
 * missing key are treated alike in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CouponInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((CouponInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((CouponInfo) jsonModel, jsonObject);
    }

    /**
     * Each field is overwritten even when its key is missing, so values set before the call are
     * lost. A null jsonObject is the only case that keeps them.
     */
    private static void parseFromJson(CouponInfo couponInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        couponInfo.displayName = jsonObject.optString(StringDecoder.decode("", ""));
        // Example: a key mapped to JSON null makes optString return "null", which would otherwise
        // be stored as the display name; this check replaces it with an empty string. The same
        // guard follows each string read below.
        if (JSONObject.NULL.toString().equals(couponInfo.displayName)) {
            couponInfo.displayName = "";
        }
        couponInfo.displayTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayTitle)) {
            couponInfo.displayTitle = "";
        }
        couponInfo.displayValue = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayValue)) {
            couponInfo.displayValue = "";
        }
        couponInfo.displayBase = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayBase)) {
            couponInfo.displayBase = "";
        }
        couponInfo.displayType = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayType)) {
            couponInfo.displayType = "";
        }
        couponInfo.displayActionWords = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayActionWords)) {
            couponInfo.displayActionWords = "";
        }
        couponInfo.displayDiscount = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayDiscount)) {
            couponInfo.displayDiscount = "";
        }
    }

    /**
     * When the caller passes an object, it is filled and returned, so several parsers can write
     * into one JSONObject. A null argument gets a fresh object instead.
     */
    private static JSONObject toJson(CouponInfo couponInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String displayName = couponInfo.displayName;
        // Skipping null and empty values keeps the output minimal. It matches parseFromJson, which
        // turns an absent key back into an empty string, so a round trip keeps each field's value.
        if (displayName != null && !displayName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayName);
        }
        String displayTitle = couponInfo.displayTitle;
        if (displayTitle != null && !displayTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayTitle);
        }
        String displayValue = couponInfo.displayValue;
        if (displayValue != null && !displayValue.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayValue);
        }
        String displayBase = couponInfo.displayBase;
        if (displayBase != null && !displayBase.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayBase);
        }
        String displayType = couponInfo.displayType;
        if (displayType != null && !displayType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayType);
        }
        String displayActionWords = couponInfo.displayActionWords;
        if (displayActionWords != null && !displayActionWords.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayActionWords);
        }
        String displayDiscount = couponInfo.displayDiscount;
        if (displayDiscount != null && !displayDiscount.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayDiscount);
        }
        return jsonObject;
    }
}
