/*
 * Converts an AdInfo.AdBaseInfo ad record to and from org.json objects, one field at a time.
 * parseJson and toJson are the interface entry points: each casts the model and hands it to a
 * static reader or writer, and the class keeps no state of its own. Reading sets each field it
 * handles from the JSON, falling back to 0, false or an empty string when a key is absent, and
 * builds fresh nested ABParams, MaterialSize and H5Config objects that fill themselves. Writing
 * mostly skips fields that hold those fallback values, so a record that is written and read back
 * ends up with the same values, while a few fields are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Has no fields, so one instance can convert any number of models, and the two directions share
 * nothing except the keys each field uses.
 */
public final class AdBaseInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast means any JsonModel other than AdInfo.AdBaseInfo fails with ClassCastException
        // before any field is touched.
        readFromJson((AdInfo.AdBaseInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Returns the object writeToJson filled, which is the caller's own json whenever that was
        // non-null.
        return writeToJson((AdInfo.AdBaseInfo) jsonModel, json);
    }

    private static void readFromJson(AdInfo.AdBaseInfo info, JSONObject json) {
        // A null object returns at once and leaves every field of info as it was, whereas an
        // absent key resets its field to the fallback value.
        if (json == null) {
            return;
        }
        // optLong and optInt return 0 when the key is missing or its value cannot be turned into a
        // number, and they also accept numeric text; for example "12" reads as 12 and "abc" reads
        // as 0.
        info.creativeId = json.optLong(StringDecoder.decode("", ""));
        info.adSourceType = json.optInt(StringDecoder.decode("", ""));
        info.liveStreamId = json.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text "null"; keep it as empty
        if (JSONObject.NULL.toString().equals(info.liveStreamId)) {
            info.liveStreamId = "";
        }
        info.universeLiveType = json.optInt(StringDecoder.decode("", ""));
        info.viewCount = json.optLong(StringDecoder.decode("", ""));
        // optString returns "" for a missing key and turns other value types into text, so a
        // number 5 is stored as "5".
        info.sdkExtraData = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.sdkExtraData)) {
            info.sdkExtraData = "";
        }
        info.adDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adDescription)) {
            info.adDescription = "";
        }
        info.installAppLabel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.installAppLabel)) {
            info.installAppLabel = "";
        }
        info.openAppLabel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.openAppLabel)) {
            info.openAppLabel = "";
        }
        info.adMarkIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adMarkIcon)) {
            info.adMarkIcon = "";
        }
        info.adGrayMarkIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adGrayMarkIcon)) {
            info.adGrayMarkIcon = "";
        }
        info.adSourceDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adSourceDescription)) {
            info.adSourceDescription = "";
        }
        info.adOperationType = json.optInt(StringDecoder.decode("", ""));
        info.adActionDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adActionDescription)) {
            info.adActionDescription = "";
        }
        info.adActionBarColor = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adActionBarColor)) {
            info.adActionBarColor = "";
        }
        info.adShowDuration = json.optInt(StringDecoder.decode("", ""));
        info.appName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appName)) {
            info.appName = "";
        }
        info.realAppName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.realAppName)) {
            info.realAppName = "";
        }
        info.appIconUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appIconUrl)) {
            info.appIconUrl = "";
        }
        info.appPackageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appPackageName)) {
            info.appPackageName = "";
        }
        info.appScore = json.optInt(StringDecoder.decode("", ""));
        info.appDownloadCountDesc = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appDownloadCountDesc)) {
            info.appDownloadCountDesc = "";
        }
        info.appCategory = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appCategory)) {
            info.appCategory = "";
        }
        info.appVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appVersion)) {
            info.appVersion = "";
        }
        info.corporationName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.corporationName)) {
            info.corporationName = "";
        }
        // Read as a long, so sizes above the int range, such as 3000000000, are kept whole rather
        // than truncated.
        info.packageSize = json.optLong(StringDecoder.decode("", ""));
        // The list is replaced on every read, so entries from an earlier parse are dropped, and a
        // missing or non-array key leaves it empty rather than null.
        info.appImageUrl = new ArrayList<>();
        JSONArray imageUrls = json.optJSONArray(StringDecoder.decode("", ""));
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.length(); i++) {
                // Elements are added in array order from index 0, and each one is cast to String.
                info.appImageUrl.add((String) imageUrls.opt(i));
            }
        }
        // A new MaterialSize is built on every read so no values carry over; its own parseJson
        // gets the nested object, or null when the key is absent or not an object.
        info.appImageSize = new AdInfo.MaterialSize();
        info.appImageSize.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        info.appDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appDescription)) {
            info.appDescription = "";
        }
        info.enableSkipAd = json.optInt(StringDecoder.decode("", ""));
        // These four cache fields use the two-argument forms, whose fallback is parsed from a
        // StringDecoder result and applies only when the key is missing or its value cannot be
        // converted.
        info.adCacheSwitch = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        info.adCacheSecond = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        info.adCacheStrategy = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        info.adCacheSize = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        info.skipSecond = json.optInt(StringDecoder.decode("", ""));
        info.ecpm = json.optInt(StringDecoder.decode("", ""));
        info.videoPlayedNS = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.videoPlayedNS)) {
            info.videoPlayedNS = "";
        }
        info.videoPlayedNSConfig = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.videoPlayedNSConfig)) {
            info.videoPlayedNSConfig = "";
        }
        info.productName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.productName)) {
            info.productName = "";
        }
        // ABParams arrives as a string holding JSON text rather than as a nested object, so it is
        // read as text first and then parsed.
        info.mABParams = new ABParams();
        try {
            // A missing key gives "", which the JSONObject constructor rejects; that exception,
            // and any thrown by ABParams.parseJson, is swallowed, and mABParams keeps whatever
            // state it has at that point.
            info.mABParams.parseJson(new JSONObject(json.optString(StringDecoder.decode("", ""))));
        } catch (Exception e) {
        }
        info.showUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.showUrl)) {
            info.showUrl = "";
        }
        info.clickUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.clickUrl)) {
            info.clickUrl = "";
        }
        info.convUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.convUrl)) {
            info.convUrl = "";
        }
        info.adAttributeType = json.optInt(StringDecoder.decode("", ""));
        // Like appImageSize, a fresh H5Config is built each time and given the nested object, or
        // null when it is absent.
        info.apiExpParam = new AdInfo.H5Config();
        info.apiExpParam.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        info.taskType = json.optInt(StringDecoder.decode("", ""));
        info.campaignType = json.optInt(StringDecoder.decode("", ""));
        info.itemType = json.optInt(StringDecoder.decode("", ""));
        info.industryFirstLevelId = json.optInt(StringDecoder.decode("", ""));
        // optBoolean yields false for a missing key and also accepts the strings "true" and
        // "false".
        info.extraClickReward = json.optBoolean(StringDecoder.decode("", ""));
        info.enableClientProofreadTime = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(AdInfo.AdBaseInfo info, JSONObject json) {
        // When a json object is supplied, keys are added into it in place, replacing same-named
        // keys and leaving all other keys untouched.
        if (json == null) {
            json = new JSONObject();
        }
        long creativeId = info.creativeId;
        // Zero numbers are skipped because the reader turns a missing key back into 0; for
        // example, creativeId 0 writes nothing and reads back as 0.
        if (creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), creativeId);
        }
        int adSourceType = info.adSourceType;
        if (adSourceType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adSourceType);
        }
        String liveStreamId = info.liveStreamId;
        // Null and empty strings are both skipped; the reader turns the missing key into "", so a
        // null string comes back as "" after a round trip.
        if (liveStreamId != null && !liveStreamId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.liveStreamId);
        }
        int universeLiveType = info.universeLiveType;
        if (universeLiveType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), universeLiveType);
        }
        long viewCount = info.viewCount;
        if (viewCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), viewCount);
        }
        String sdkExtraData = info.sdkExtraData;
        if (sdkExtraData != null && !sdkExtraData.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sdkExtraData);
        }
        String adDescription = info.adDescription;
        if (adDescription != null && !adDescription.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adDescription);
        }
        String installAppLabel = info.installAppLabel;
        if (installAppLabel != null && !installAppLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.installAppLabel);
        }
        String openAppLabel = info.openAppLabel;
        if (openAppLabel != null && !openAppLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.openAppLabel);
        }
        String adMarkIcon = info.adMarkIcon;
        if (adMarkIcon != null && !adMarkIcon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adMarkIcon);
        }
        String adGrayMarkIcon = info.adGrayMarkIcon;
        if (adGrayMarkIcon != null && !adGrayMarkIcon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adGrayMarkIcon);
        }
        String adSourceDescription = info.adSourceDescription;
        if (adSourceDescription != null && !adSourceDescription.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adSourceDescription);
        }
        int adOperationType = info.adOperationType;
        if (adOperationType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adOperationType);
        }
        String adActionDescription = info.adActionDescription;
        if (adActionDescription != null && !adActionDescription.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adActionDescription);
        }
        String adActionBarColor = info.adActionBarColor;
        if (adActionBarColor != null && !adActionBarColor.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adActionBarColor);
        }
        int adShowDuration = info.adShowDuration;
        if (adShowDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adShowDuration);
        }
        String appName = info.appName;
        if (appName != null && !appName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appName);
        }
        String realAppName = info.realAppName;
        if (realAppName != null && !realAppName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.realAppName);
        }
        String appIconUrl = info.appIconUrl;
        if (appIconUrl != null && !appIconUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appIconUrl);
        }
        String appPackageName = info.appPackageName;
        if (appPackageName != null && !appPackageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appPackageName);
        }
        int appScore = info.appScore;
        if (appScore != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appScore);
        }
        String appDownloadCountDesc = info.appDownloadCountDesc;
        if (appDownloadCountDesc != null && !appDownloadCountDesc.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appDownloadCountDesc);
        }
        String appCategory = info.appCategory;
        if (appCategory != null && !appCategory.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appCategory);
        }
        String appVersion = info.appVersion;
        if (appVersion != null && !appVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appVersion);
        }
        String corporationName = info.corporationName;
        if (corporationName != null && !corporationName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.corporationName);
        }
        long packageSize = info.packageSize;
        if (packageSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), packageSize);
        }
        // Written without any check, so the key appears even when the list is empty, matching the
        // reader, which always builds a list.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appImageUrl);
        // Written without a null or default check, in step with the reader, which always creates a
        // MaterialSize.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.appImageSize);
        String appDescription = info.appDescription;
        if (appDescription != null && !appDescription.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appDescription);
        }
        int enableSkipAd = info.enableSkipAd;
        if (enableSkipAd != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), enableSkipAd);
        }
        // The four cache fields are always written because the reader's fallback for them is not a
        // plain 0; skipping a 0 here would let the next read replace it with that fallback
        // instead.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adCacheSwitch);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adCacheSecond);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adCacheStrategy);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adCacheSize);
        int skipSecond = info.skipSecond;
        if (skipSecond != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), skipSecond);
        }
        int ecpm = info.ecpm;
        if (ecpm != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), ecpm);
        }
        String videoPlayedNS = info.videoPlayedNS;
        if (videoPlayedNS != null && !videoPlayedNS.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.videoPlayedNS);
        }
        String videoPlayedNSConfig = info.videoPlayedNSConfig;
        if (videoPlayedNSConfig != null && !videoPlayedNSConfig.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.videoPlayedNSConfig);
        }
        String productName = info.productName;
        if (productName != null && !productName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.productName);
        }
        // Written as the text of the ABParams JSON, the form the reader expects when it parses the
        // string back with new JSONObject.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.mABParams.toJson().toString());
        String showUrl = info.showUrl;
        if (showUrl != null && !showUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.showUrl);
        }
        String clickUrl = info.clickUrl;
        if (clickUrl != null && !clickUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.clickUrl);
        }
        String convUrl = info.convUrl;
        if (convUrl != null && !convUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.convUrl);
        }
        int adAttributeType = info.adAttributeType;
        if (adAttributeType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adAttributeType);
        }
        // Written without a check, in step with the reader, which always creates an H5Config.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.apiExpParam);
        int taskType = info.taskType;
        if (taskType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), taskType);
        }
        int campaignType = info.campaignType;
        if (campaignType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), campaignType);
        }
        int itemType = info.itemType;
        if (itemType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), itemType);
        }
        int industryFirstLevelId = info.industryFirstLevelId;
        if (industryFirstLevelId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), industryFirstLevelId);
        }
        boolean extraClickReward = info.extraClickReward;
        // Booleans are written only when true, since the reader's default for a missing key is
        // false.
        if (extraClickReward) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), extraClickReward);
        }
        boolean enableClientProofreadTime = info.enableClientProofreadTime;
        if (enableClientProofreadTime) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), enableClientProofreadTime);
        }
        // The same object that was filled is returned, either the caller's or the one created
        // above.
        return json;
    }
}
