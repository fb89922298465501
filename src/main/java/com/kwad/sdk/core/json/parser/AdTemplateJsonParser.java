/*
 * Converts an AdTemplate to and from an org.json JSONObject. parseJson and toJson only cast the
 * model and call the static readFromJson and writeToJson. Reading fills each field from a decoded
 * key with the opt getters and builds each nested model (ad info list, scene, player status, page
 * info, status info, pre-cache config) through that model's own parseJson. Writing leaves out
 * values that equal what reading gives for a missing key, so a template survives a round trip.
 * That holds only while each field's read key and write key decode to the same text.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state: both helpers work only on the model and JSON passed in, so one instance can
 * serve any number of templates and threads.
 */
public final class AdTemplateJsonParser implements JsonParser2 {
    /**
     * With a null object the template is left exactly as it was. Otherwise every field is
     * overwritten, and the list and nested models are replaced by new objects, so nothing from an
     * earlier parse is kept.
     */
    private static void readFromJson(AdTemplate template, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // org.json's optString returns the text "null" for a JSON null and "" for a missing key.
        // The check below maps the first case to "" as well, so both read back as empty. The same
        // pair of steps is repeated for each string field.
        template.mOriginJString = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.mOriginJString)) {
            template.mOriginJString = "";
        }
        template.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        template.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
        template.type = jsonObject.optInt(StringDecoder.decode("", ""));
        template.contentType = jsonObject.optInt(StringDecoder.decode("", ""));
        // Created even when the array is absent, so after a non-null parse adInfoList is an empty
        // list rather than null.
        template.adInfoList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo adInfo = new AdInfo();
                // optJSONObject gives null for an element that is not an object. The AdInfo is
                // still added, so the list always has as many entries as the array has elements.
                adInfo.parseJson(optJSONArray.optJSONObject(i));
                template.adInfoList.add(adInfo);
            }
        }
        template.impAdExtra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.impAdExtra)) {
            template.impAdExtra = "";
        }
        template.llsid = jsonObject.optLong(StringDecoder.decode("", ""));
        template.mIsFromContent = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.extra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.extra)) {
            template.extra = "";
        }
        template.mUniqueId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.mUniqueId)) {
            template.mUniqueId = "";
        }
        template.mBidEcpm = jsonObject.optLong(StringDecoder.decode("", ""));
        // Each nested model is created fresh before parsing. When its key is missing,
        // optJSONObject hands null to that model's parseJson.
        template.mAdScene = new SceneImpl();
        template.mAdScene.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        template.realShowType = jsonObject.optInt(StringDecoder.decode("", ""));
        template.mInitVoiceStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        template.mMediaPlayerType = jsonObject.optInt(StringDecoder.decode("", ""));
        template.mVideoPlayerStatus = new VideoPlayerStatus();
        template.mVideoPlayerStatus.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // Unlike most numbers here, these two fall back to a value parsed from a decoded string
        // when the key is missing. If that string is not a valid long, the Long constructor throws
        // NumberFormatException and the rest of the parse is skipped.
        template.mOutClickTimeParam = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        template.mVisibleTimeParam = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        template.mIsLeftSlipStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        template.mPhotoResponseType = jsonObject.optInt(StringDecoder.decode("", ""));
        template.mPageInfo = new PageInfo();
        template.mPageInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // new Boolean(String) is true only for a case-insensitive "true", so the fallback for a
        // missing key is whatever that decoded text gives. fromCache below gets its fallback the
        // same way.
        template.mIsForceJumpLandingPage = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        template.mIsAudioEnable = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.mRewardVerifyCalled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.isWebViewDownload = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.watched = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.converted = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.fromCache = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        template.loadDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        template.showStartTime = jsonObject.optLong(StringDecoder.decode("", ""));
        template.notNetworkRequest = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.downloadDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        template.adLoadTotalTime = jsonObject.optLong(StringDecoder.decode("", ""));
        template.adShowStartTimeStamp = jsonObject.optLong(StringDecoder.decode("", ""));
        template.mAdStatusInfo = new AdStatusInfo();
        template.mAdStatusInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        template.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
        template.adVideoPreCacheConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        template.isNativeRewardPreview = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.mInstallApkFromSDK = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.mInstallApkFormUser = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.mClickOpenAppStore = jsonObject.optBoolean(StringDecoder.decode("", ""));
        template.mDataLoadTraceElement = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.mDataLoadTraceElement)) {
            template.mDataLoadTraceElement = "";
        }
        template.mDataCacheTraceElement = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(template.mDataCacheTraceElement)) {
            template.mDataCacheTraceElement = "";
        }
    }

    /**
     * A null target is replaced with a new object. Otherwise keys are added to the given object,
     * and any keys it already held that are not written here stay as they were.
     */
    private static JSONObject writeToJson(AdTemplate template, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are omitted. Reading turns a missing key into "", so a null
        // string field comes back as "" rather than null.
        if (template.mOriginJString != null && !template.mOriginJString.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mOriginJString);
        }
        // Numbers and flags are written only when not 0 or false. This matches the 0 and false
        // that optLong, optInt and optBoolean return for a missing key, so nothing is lost by
        // leaving them out.
        if (template.posId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.posId);
        }
        if (template.adStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adStyle);
        }
        if (template.type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.type);
        }
        if (template.contentType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.contentType);
        }
        // Written with no empty or null check, unlike the scalar fields. What an empty or null
        // list becomes in the JSON is decided by JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adInfoList);
        if (template.impAdExtra != null && !template.impAdExtra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.impAdExtra);
        }
        if (template.llsid != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.llsid);
        }
        if (template.mIsFromContent) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsFromContent);
        }
        if (template.extra != null && !template.extra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.extra);
        }
        if (template.mUniqueId != null && !template.mUniqueId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mUniqueId);
        }
        if (template.mBidEcpm != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mBidEcpm);
        }
        // Nested models always go through putJsonModel. readFromJson rebuilds each one from the
        // matching key, and would do so even if the key were missing.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mAdScene);
        if (template.realShowType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.realShowType);
        }
        if (template.mInitVoiceStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInitVoiceStatus);
        }
        if (template.mMediaPlayerType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mMediaPlayerType);
        }
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mVideoPlayerStatus);
        // Written without a zero check because reading falls back to a decoded number, not 0, for
        // these keys. For example, a stored 0 left out here would come back as that fallback value
        // instead of 0.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mOutClickTimeParam);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mVisibleTimeParam);
        if (template.mIsLeftSlipStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsLeftSlipStatus);
        }
        if (template.mPhotoResponseType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mPhotoResponseType);
        }
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mPageInfo);
        // Always written for the same reason: a missing key reads back as the decoded fallback,
        // which may be true. A false must therefore be stored explicitly to survive the round
        // trip.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsForceJumpLandingPage);
        if (template.mIsAudioEnable) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsAudioEnable);
        }
        if (template.mRewardVerifyCalled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mRewardVerifyCalled);
        }
        if (template.isWebViewDownload) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.isWebViewDownload);
        }
        if (template.watched) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.watched);
        }
        if (template.converted) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.converted);
        }
        // fromCache also reads with a decoded fallback, so it is stored even when false.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.fromCache);
        if (template.loadDataTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.loadDataTime);
        }
        if (template.showStartTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.showStartTime);
        }
        if (template.notNetworkRequest) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.notNetworkRequest);
        }
        if (template.downloadDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.downloadDuration);
        }
        if (template.adLoadTotalTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adLoadTotalTime);
        }
        if (template.adShowStartTimeStamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adShowStartTimeStamp);
        }
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mAdStatusInfo);
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.adVideoPreCacheConfig);
        if (template.isNativeRewardPreview) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.isNativeRewardPreview);
        }
        if (template.mInstallApkFromSDK) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInstallApkFromSDK);
        }
        if (template.mInstallApkFormUser) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInstallApkFormUser);
        }
        if (template.mClickOpenAppStore) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mClickOpenAppStore);
        }
        if (template.mDataLoadTraceElement != null && !template.mDataLoadTraceElement.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mDataLoadTraceElement);
        }
        if (template.mDataCacheTraceElement != null && !template.mDataCacheTraceElement.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mDataCacheTraceElement);
        }
        // Returning the same object that was filled lets a caller pass in an existing JSONObject
        // and have fields added to it in place.
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if the model passed in is not an AdTemplate.
        readFromJson((AdTemplate) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The same cast applies here, so toJson and parseJson accept the same model type.
        return writeToJson((AdTemplate) jsonModel, jsonObject);
    }
}
