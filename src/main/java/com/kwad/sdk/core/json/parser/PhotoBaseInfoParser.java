/*
 * Serialises PhotoInfo.BaseInfo, a flat record of ids, counters, text fields, two watermark
 * settings and a toolbar flag, to and from JSON under keys from StringDecoder.decode. The
 * interface methods cast the model and delegate to parseFields and toJson. Most fields use the
 * zero-or-empty rule: a missing key reads as 0, "" or false, and such values are left out on
 * write. The two watermark fields break this pattern. They have parsed fallbacks and are always
 * written, so a stored 0 survives a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonParseable;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PhotoBaseInfoParser implements JsonConverter {
    @Override
    public final void parseJson(JsonParseable model, JSONObject jSONObject) {
        parseFields((PhotoInfo.BaseInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonParseable model, JSONObject jSONObject) {
        return toJson((PhotoInfo.BaseInfo) model, jSONObject);
    }

    private static void parseFields(PhotoInfo.BaseInfo baseInfo, JSONObject jSONObject) {
        // Null input leaves the model unchanged.
        if (jSONObject == null) return;
        // optLong gives 0 for a missing or non-numeric photoId, and 0 is what toJson later treats
        // as unset.
        baseInfo.photoId = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.sdkExtraData = jSONObject.optString(StringDecoder.decode("", ""));
        // Each string field turns the "null" text that optString returns for a JSON null back into
        // "". The same check repeats for title, shareUrl, recoExt and videoDesc.
        if (JSONObject.NULL.toString().equals(baseInfo.sdkExtraData)) {
            baseInfo.sdkExtraData = "";
        }
        baseInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.title)) {
            baseInfo.title = "";
        }
        baseInfo.photoDescribeSize = jSONObject.optInt(StringDecoder.decode("", ""));
        baseInfo.photoTitleSize = jSONObject.optInt(StringDecoder.decode("", ""));
        baseInfo.shareUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.shareUrl)) {
            baseInfo.shareUrl = "";
        }
        // The fallback is parsed from a decoded string and applies when the key is missing or not
        // an integer. A non-integer decoded text would throw NumberFormatException here.
        baseInfo.waterMarkPosition = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // Same approach with Long for the show duration, so an absent key gives the parsed default
        // rather than 0.
        baseInfo.waterMarkShowDuration = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        baseInfo.recoExt = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.recoExt)) {
            baseInfo.recoExt = "";
        }
        baseInfo.likeCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.commentCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.viewCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.createTime = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.videoDesc = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.videoDesc)) {
            baseInfo.videoDesc = "";
        }
        baseInfo.playTimes = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.videoUrlCacheTime = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.contentSourceType = jSONObject.optInt(StringDecoder.decode("", ""));
        // optBoolean is false for a missing key. It also accepts the strings "true" and "false" in
        // any letter case.
        baseInfo.toolbarDisable = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object when one is given and returns that same instance. Otherwise
     * it builds a new JSONObject.
     */
    private static JSONObject toJson(PhotoInfo.BaseInfo baseInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (baseInfo.photoId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoId);
        }
        if (baseInfo.sdkExtraData != null && !baseInfo.sdkExtraData.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.sdkExtraData);
        }
        if (baseInfo.title != null && !baseInfo.title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.title);
        }
        if (baseInfo.photoDescribeSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoDescribeSize);
        }
        if (baseInfo.photoTitleSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoTitleSize);
        }
        if (baseInfo.shareUrl != null && !baseInfo.shareUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.shareUrl);
        }
        // Both watermark values are written unconditionally. If a 0 were skipped, the next parse
        // would replace it with the decoded fallback.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.waterMarkPosition);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.waterMarkShowDuration);
        if (baseInfo.recoExt != null && !baseInfo.recoExt.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.recoExt);
        }
        if (baseInfo.likeCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.likeCount);
        }
        if (baseInfo.commentCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.commentCount);
        }
        if (baseInfo.viewCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.viewCount);
        }
        // A createTime of 0 is left out and reads back as 0 through the optLong default.
        if (baseInfo.createTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.createTime);
        }
        if (baseInfo.videoDesc != null && !baseInfo.videoDesc.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.videoDesc);
        }
        if (baseInfo.playTimes != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.playTimes);
        }
        if (baseInfo.videoUrlCacheTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.videoUrlCacheTime);
        }
        if (baseInfo.contentSourceType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.contentSourceType);
        }
        // Only true is written. An absent key reads back as false, so false needs no entry.
        if (baseInfo.toolbarDisable) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.toolbarDisable);
        }
        return jSONObject;
    }
}
