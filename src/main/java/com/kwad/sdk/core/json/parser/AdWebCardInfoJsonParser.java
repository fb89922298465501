/*
 * Converts a PlayEndInfo.AdWebCardInfo to and from a JSONObject through JsonParser2, with keys
 * from StringDecoder.decode. Parsing assigns every field, using 0 or "" where a key is absent.
 * Serializing adds only non-default fields, so the two directions round-trip, except that null
 * strings come back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdWebCardInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        // The model must be an AdStyleInfo.PlayEndInfo.AdWebCardInfo; any other type throws
        // ClassCastException here.
        fillFromJson((AdStyleInfo.PlayEndInfo.AdWebCardInfo) model, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((AdStyleInfo.PlayEndInfo.AdWebCardInfo) model, jsonObject);
    }

    /**
     * Does nothing for a null JSONObject. Otherwise every field is overwritten, including with
     * defaults for missing keys.
     */
    private static void fillFromJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong gives 0 for a missing or non-numeric value, and the long fields keep values
        // beyond int range.
        adWebCardInfo.typeLandscape = jsonObject.optLong(StringDecoder.decode("", ""));
        adWebCardInfo.typePortrait = jsonObject.optLong(StringDecoder.decode("", ""));
        adWebCardInfo.cardUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // Maps text equal to JSONObject.NULL's string form to "", so it reads the same as an
        // absent cardUrl.
        if (JSONObject.NULL.toString().equals(adWebCardInfo.cardUrl)) {
            adWebCardInfo.cardUrl = "";
        }
        adWebCardInfo.cardData = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adWebCardInfo.cardData)) {
            adWebCardInfo.cardData = "";
        }
        // cardShowPlayCount is the only int here; the time fields below are read as long.
        adWebCardInfo.cardShowPlayCount = jsonObject.optInt(StringDecoder.decode("", ""));
        adWebCardInfo.cardShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
        adWebCardInfo.cardDelayTime = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Adds keys to the given JSONObject, or to a new one when it is null. Zero numbers and null or
     * empty strings are left out.
     */
    private static JSONObject toJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long typeLandscape = adWebCardInfo.typeLandscape;
        if (typeLandscape != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), typeLandscape);
        }
        long typePortrait = adWebCardInfo.typePortrait;
        if (typePortrait != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), typePortrait);
        }
        String cardUrl = adWebCardInfo.cardUrl;
        // A null or empty cardUrl is omitted, and on the next read it becomes "".
        if (cardUrl != null && !cardUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardUrl);
        }
        String cardData = adWebCardInfo.cardData;
        if (cardData != null && !cardData.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardData);
        }
        int cardShowPlayCount = adWebCardInfo.cardShowPlayCount;
        if (cardShowPlayCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cardShowPlayCount);
        }
        long cardShowTime = adWebCardInfo.cardShowTime;
        // Skips only exact 0, so a negative time is still written.
        if (cardShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cardShowTime);
        }
        long cardDelayTime = adWebCardInfo.cardDelayTime;
        if (cardDelayTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cardDelayTime);
        }
        // The same instance that was filled is returned to the caller.
        return jsonObject;
    }
}
