/*
 * Maps an AdInfo.AdvertiserInfo to and from a JSONObject for JsonParser2, taking every key from
 * StringDecoder.decode. Most fields are strings, read with optString and cleaned so that text
 * equal to JSONObject.NULL's string form becomes "". The rest are a long id, a boolean and an int
 * count. On output, fields at their default are skipped: 0, false, or a null or empty string.
 * Reading the result back rebuilds the same values, except that null strings come back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdvertiserInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        // The cast throws ClassCastException for any model that is not an AdInfo.AdvertiserInfo.
        fillFromJson((AdInfo.AdvertiserInfo) model, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((AdInfo.AdvertiserInfo) model, jsonObject);
    }

    /**
     * A null JSONObject returns early and changes nothing. Otherwise each of the ten fields is
     * assigned, so a missing key clears any value already held.
     */
    private static void fillFromJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric id gives 0, the same value that toJson skips.
        advertiserInfo.userId = jsonObject.optLong(StringDecoder.decode("", ""));
        advertiserInfo.userName = jsonObject.optString(StringDecoder.decode("", ""));
        // Text equal to JSONObject.NULL's string form becomes "", so it and a missing key look the
        // same to callers; every string field below gets the same treatment.
        if (JSONObject.NULL.toString().equals(advertiserInfo.userName)) {
            advertiserInfo.userName = "";
        }
        advertiserInfo.rawUserName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.rawUserName)) {
            advertiserInfo.rawUserName = "";
        }
        advertiserInfo.userGender = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.userGender)) {
            advertiserInfo.userGender = "";
        }
        advertiserInfo.portraitUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.portraitUrl)) {
            advertiserInfo.portraitUrl = "";
        }
        advertiserInfo.adAuthorText = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.adAuthorText)) {
            advertiserInfo.adAuthorText = "";
        }
        advertiserInfo.authorIconGuide = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.authorIconGuide)) {
            advertiserInfo.authorIconGuide = "";
        }
        // A missing or non-boolean value gives false.
        advertiserInfo.followed = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // optInt truncates a fractional count, so 12.7 becomes 12.
        advertiserInfo.fansCount = jsonObject.optInt(StringDecoder.decode("", ""));
        advertiserInfo.brief = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(advertiserInfo.brief)) {
            advertiserInfo.brief = "";
        }
    }

    /**
     * Adds to the caller's JSONObject, or to a new one when null is passed. Each field is written
     * only when it differs from what a missing key would read back as.
     */
    private static JSONObject toJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // userId 0 is omitted, and since optLong reads a missing key as 0, the round trip keeps
        // it.
        long userId = advertiserInfo.userId;
        if (userId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), userId);
        }
        String userName = advertiserInfo.userName;
        // Skips both null and "", so a null userName reads back as "" rather than null.
        if (userName != null && !userName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.userName);
        }
        String rawUserName = advertiserInfo.rawUserName;
        if (rawUserName != null && !rawUserName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.rawUserName);
        }
        String userGender = advertiserInfo.userGender;
        if (userGender != null && !userGender.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.userGender);
        }
        String portraitUrl = advertiserInfo.portraitUrl;
        if (portraitUrl != null && !portraitUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.portraitUrl);
        }
        String adAuthorText = advertiserInfo.adAuthorText;
        if (adAuthorText != null && !adAuthorText.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.adAuthorText);
        }
        String authorIconGuide = advertiserInfo.authorIconGuide;
        if (authorIconGuide != null && !authorIconGuide.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.authorIconGuide);
        }
        boolean followed = advertiserInfo.followed;
        // Only true is written, because a missing key already reads back as false.
        if (followed) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), followed);
        }
        int fansCount = advertiserInfo.fansCount;
        // Only 0 is skipped; negative counts are still written.
        if (fansCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), fansCount);
        }
        String brief = advertiserInfo.brief;
        if (brief != null && !brief.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.brief);
        }
        // Returns the object that was filled: the one passed in, or the new one.
        return jsonObject;
    }
}
