package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MerchantLiveReservationJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be an AdMatrixInfo.MerchantLiveReservationInfo; any other JsonModel fails
        // this cast.
        parseMerchantLiveReservation((AdMatrixInfo.MerchantLiveReservationInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildMerchantLiveReservationJson((AdMatrixInfo.MerchantLiveReservationInfo) jsonModel, jsonObject);
    }

    private static void parseMerchantLiveReservation(AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo, JSONObject jsonObject) {
        // A null source leaves the model untouched, including its list and play end card.
        if (jsonObject == null) {
            return;
        }

        merchantLiveReservationInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text null, so each string field here resets that
        // text to empty.
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.title)) {
            merchantLiveReservationInfo.title = "";
        }
        merchantLiveReservationInfo.userHeadUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.userHeadUrl)) {
            merchantLiveReservationInfo.userHeadUrl = "";
        }
        // bookUserCount falls back to 0 when the key is absent or not numeric.
        merchantLiveReservationInfo.bookUserCount = jsonObject.optInt(StringDecoder.decode("", ""));
        merchantLiveReservationInfo.liveStartTime = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.liveStartTime)) {
            merchantLiveReservationInfo.liveStartTime = "";
        }
        // Both flags read as false when their keys are absent.
        merchantLiveReservationInfo.displayWeakCard = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A fresh list replaces any earlier one, so entries from a previous parse are dropped, and
        // the list is empty when the array key is missing.
        merchantLiveReservationInfo.bookUserUrlList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are added in array order and each is cast straight to String, so the
                // array is expected to hold strings only.
                merchantLiveReservationInfo.bookUserUrlList.add((String) jsonArray.opt(i));
            }
        }
        merchantLiveReservationInfo.displayBookCount = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A new card is created even when the nested object is absent, so optJSONObject may pass
        // null into its parseJson.
        merchantLiveReservationInfo.playEndCard = new AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo();
        merchantLiveReservationInfo.playEndCard.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject buildMerchantLiveReservationJson(AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no target supplied a new object is created; otherwise entries are added to the
            // caller's object, which is then returned.
            jsonObject = new JSONObject();
        }

        // Null or empty strings are omitted, matching what parse yields for absent keys.
        if (merchantLiveReservationInfo.title != null && !merchantLiveReservationInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.title);
        }
        if (merchantLiveReservationInfo.userHeadUrl != null && !merchantLiveReservationInfo.userHeadUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.userHeadUrl);
        }
        if (merchantLiveReservationInfo.bookUserCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.bookUserCount);
        }
        if (merchantLiveReservationInfo.liveStartTime != null && !merchantLiveReservationInfo.liveStartTime.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.liveStartTime);
        }
        // Only true flags are written, because an absent key parses back as false.
        if (merchantLiveReservationInfo.displayWeakCard) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.displayWeakCard);
        }
        // Unlike the scalar fields, the list is handed to putValue with no emptiness check.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.bookUserUrlList);
        if (merchantLiveReservationInfo.displayBookCount) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.displayBookCount);
        }
        // The play end card is passed to putModel unconditionally, mirroring parse, which always
        // creates one.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.playEndCard);
        return jsonObject;
    }
}
