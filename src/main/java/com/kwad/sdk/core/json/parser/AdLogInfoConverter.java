/*
 * Converts an AdLogInfo record to and from an org.json JSONObject, field by field, using a JSON
 * key from StringDecoder.decode for each field. The two public JsonParser2 methods only hand off
 * to one private static reader and one private static writer, which keep no state of their own and
 * can be called in any order. The reader fills every field through org.json's opt getters, so a
 * missing key gives zero, NaN for the score, or an empty string instead of an exception. It also
 * builds fresh nested AdTemplate and AdLogData.AdLogTemplate models. The writer adds the three
 * object-valued fields unconditionally and each other field only when it is non-zero or non-empty,
 * so zero numbers and empty strings add no keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.adlog.AdLogData;
import com.kwad.sdk.core.adlog.model.AdLogInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields, so one instance can convert any number of records; both methods touch only
 * their arguments.
 */
public final class AdLogInfoConverter implements JsonParser2<AdLogInfo> {
    @Override
    public final void parseJson(AdLogInfo adLogInfo, JSONObject jSONObject) {
        // Fills the passed adLogInfo in place. It must be non-null whenever jSONObject is
        // non-null, because the reader dereferences it right after the null check on the JSON.
        readAdLogInfo(adLogInfo, jSONObject);
    }

    @Override
    public final JSONObject toJson(AdLogInfo adLogInfo, JSONObject jSONObject) {
        // A null jSONObject makes the writer create a new one, so callers should keep the returned
        // object rather than assume their argument was filled.
        return writeAdLogInfo(adLogInfo, jSONObject);
    }

    private static void readAdLogInfo(AdLogInfo adLogInfo, JSONObject jSONObject) {
        // A null source returns before any assignment, so every field of adLogInfo keeps its
        // earlier value, including adTemplate and logTemplate, instead of being reset.
        if (jSONObject == null) {
            return;
        }
        // A new AdTemplate replaces any previous one on every read, even when the nested key is
        // missing. optJSONObject returns null both for a missing key and for a value that is not a
        // JSON object, and that null is what parseJson then receives.
        adLogInfo.adTemplate = new AdTemplate();
        adLogInfo.adTemplate.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // extraJson receives the nested JSONObject held by the source, or null when the key is
        // absent or not an object.
        adLogInfo.extraJson = jSONObject.optJSONObject(StringDecoder.decode("", ""));
        // optInt returns 0 for a missing key and coerces other values. For example, a stored 3.9
        // becomes 3, the string "7" becomes 7, and a non-numeric string becomes 0. A stored 0
        // therefore cannot be told apart from an absent key for any int field read here.
        adLogInfo.pageType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.pageStyle = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.showType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.actionType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.closeType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.adPosition = jSONObject.optInt(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null" and a missing key into an empty string.
        adLogInfo.adSource = jSONObject.optString(StringDecoder.decode("", ""));
        // Maps that "null" text back to an empty string, so a JSON null and a missing key read the
        // same. A real string value "null" is cleared too, and every string field below follows
        // this pattern.
        if (JSONObject.NULL.toString().equals(adLogInfo.adSource)) {
            adLogInfo.adSource = "";
        }
        // Time fields like this one use optLong, so values above 2147483647 are kept whole. A
        // missing key gives 0.
        adLogInfo.requestTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adLogInfo.trafficType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.startTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adLogInfo.adnType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.adnName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.adnName)) {
            adLogInfo.adnName = "";
        }
        adLogInfo.adnRequestType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.bidType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.sessionId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.sessionId)) {
            adLogInfo.sessionId = "";
        }
        adLogInfo.extraType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.sceneName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.sceneName)) {
            adLogInfo.sceneName = "";
        }
        adLogInfo.sceneType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.downloadSource = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.downloadFrom = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.appPackageName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.appPackageName)) {
            adLogInfo.appPackageName = "";
        }
        adLogInfo.appVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.appVersion)) {
            adLogInfo.appVersion = "";
        }
        adLogInfo.appVersionCode = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.installStatus = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.deepLink = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.deepLink)) {
            adLogInfo.deepLink = "";
        }
        adLogInfo.webUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.webUrl)) {
            adLogInfo.webUrl = "";
        }
        adLogInfo.videoDuration = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.playedDuration = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.playStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adLogInfo.playEndTime = jSONObject.optLong(StringDecoder.decode("", ""));
        // pageDuration is read with optLong, while videoDuration and playedDuration above use
        // optInt, so only this duration keeps values beyond the int range.
        adLogInfo.pageDuration = jSONObject.optLong(StringDecoder.decode("", ""));
        adLogInfo.playTimes = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.pageViewCount = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.downloadStatus = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.appInstallCount = jSONObject.optInt(StringDecoder.decode("", ""));
        // As with adTemplate, a fresh AdLogData.AdLogTemplate is created on each read and filled
        // from the nested object, or from null when that key is absent or not an object.
        adLogInfo.logTemplate = new AdLogData.AdLogTemplate();
        adLogInfo.logTemplate.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adLogInfo.dataType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.timestamp = jSONObject.optLong(StringDecoder.decode("", ""));
        adLogInfo.reportType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.reportCount = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.retryCount = jSONObject.optInt(StringDecoder.decode("", ""));
        // Unlike the int and long getters, optDouble returns NaN, not 0, when the key is missing
        // or its value cannot be read as a number.
        adLogInfo.score = jSONObject.optDouble(StringDecoder.decode("", ""));
        adLogInfo.signature = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.signature)) {
            adLogInfo.signature = "";
        }
        adLogInfo.lastLogType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.lastLogCount = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.adxResult = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.clickCount = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.showCount = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.errorCode = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogInfo.pageIndex = jSONObject.optInt(StringDecoder.decode("", ""));
        // errorMsg is the last field read. A field added to AdLogInfo needs a matching line both
        // here and in writeAdLogInfo, or it is left out of the conversion without any error.
        adLogInfo.errorMsg = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogInfo.errorMsg)) {
            adLogInfo.errorMsg = "";
        }
    }

    /**
     * Writes into the caller's object when one is given. Keys already there stay unless
     * overwritten, and a field skipped below for being zero or empty does not remove a key of the
     * same name left from before.
     */
    private static JSONObject writeAdLogInfo(AdLogInfo adLogInfo, JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject != null) {
            jSONObject2 = jSONObject;
        } else {
            jSONObject2 = new JSONObject();
        }
        // The three object-valued fields (adTemplate, extraJson, logTemplate) go to JsonUtils with
        // no null or default check, so any handling of null for them rests with putJsonModel and
        // putValue.
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adTemplate);
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.extraJson);
        // Numeric fields are written only when non-zero, matching optInt's 0 default on the read
        // side. For example, pageType 0 adds no key, and reading that output back gives 0 again.
        if (adLogInfo.pageType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.pageType);
        }
        if (adLogInfo.pageStyle != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.pageStyle);
        }
        if (adLogInfo.showType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.showType);
        }
        if (adLogInfo.actionType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.actionType);
        }
        if (adLogInfo.closeType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.closeType);
        }
        if (adLogInfo.adPosition != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adPosition);
        }
        // String fields are written only when non-null and non-empty, so neither null nor an empty
        // value adds a key. Reading back then gives an empty string, which means a null field
        // returns as empty rather than null.
        if (adLogInfo.adSource != null && !adLogInfo.adSource.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adSource);
        }
        // Long fields use the same zero test: a requestTime of 0 is dropped, while any other
        // value, negatives included, is written.
        if (adLogInfo.requestTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.requestTime);
        }
        if (adLogInfo.trafficType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.trafficType);
        }
        if (adLogInfo.startTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.startTime);
        }
        if (adLogInfo.adnType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adnType);
        }
        if (adLogInfo.adnName != null && !adLogInfo.adnName.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adnName);
        }
        if (adLogInfo.adnRequestType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adnRequestType);
        }
        if (adLogInfo.bidType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.bidType);
        }
        if (adLogInfo.sessionId != null && !adLogInfo.sessionId.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.sessionId);
        }
        if (adLogInfo.extraType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.extraType);
        }
        if (adLogInfo.sceneName != null && !adLogInfo.sceneName.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.sceneName);
        }
        if (adLogInfo.sceneType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.sceneType);
        }
        if (adLogInfo.downloadSource != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.downloadSource);
        }
        if (adLogInfo.downloadFrom != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.downloadFrom);
        }
        if (adLogInfo.appPackageName != null && !adLogInfo.appPackageName.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.appPackageName);
        }
        if (adLogInfo.appVersion != null && !adLogInfo.appVersion.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.appVersion);
        }
        if (adLogInfo.appVersionCode != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.appVersionCode);
        }
        if (adLogInfo.installStatus != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.installStatus);
        }
        if (adLogInfo.deepLink != null && !adLogInfo.deepLink.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.deepLink);
        }
        if (adLogInfo.webUrl != null && !adLogInfo.webUrl.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.webUrl);
        }
        if (adLogInfo.videoDuration != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.videoDuration);
        }
        if (adLogInfo.playedDuration != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.playedDuration);
        }
        if (adLogInfo.playStartTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.playStartTime);
        }
        if (adLogInfo.playEndTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.playEndTime);
        }
        if (adLogInfo.pageDuration != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.pageDuration);
        }
        if (adLogInfo.playTimes != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.playTimes);
        }
        if (adLogInfo.pageViewCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.pageViewCount);
        }
        if (adLogInfo.downloadStatus != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.downloadStatus);
        }
        if (adLogInfo.appInstallCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.appInstallCount);
        }
        // Like adTemplate, logTemplate is passed to putJsonModel without any check, so it is
        // handed over even when it holds nothing.
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adLogInfo.logTemplate);
        if (adLogInfo.dataType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.dataType);
        }
        if (adLogInfo.timestamp != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.timestamp);
        }
        if (adLogInfo.reportType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.reportType);
        }
        if (adLogInfo.reportCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.reportCount);
        }
        if (adLogInfo.retryCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.retryCount);
        }
        // The != test against 0.0d is false for both 0.0 and -0.0, so either one is left out of
        // the JSON.
        if (adLogInfo.score != 0.0d) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.score);
        }
        if (adLogInfo.signature != null && !adLogInfo.signature.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.signature);
        }
        if (adLogInfo.lastLogType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.lastLogType);
        }
        if (adLogInfo.lastLogCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.lastLogCount);
        }
        if (adLogInfo.adxResult != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.adxResult);
        }
        if (adLogInfo.clickCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.clickCount);
        }
        if (adLogInfo.showCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.showCount);
        }
        // errorCode follows the numeric rule, so a code of 0 adds no key and reads back as 0
        // through optInt.
        if (adLogInfo.errorCode != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.errorCode);
        }
        if (adLogInfo.pageIndex != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.pageIndex);
        }
        if (adLogInfo.errorMsg != null && !adLogInfo.errorMsg.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adLogInfo.errorMsg);
        }
        // Returns the object it wrote into, which is the caller's own instance whenever one was
        // passed in.
        return jSONObject2;
    }
}
