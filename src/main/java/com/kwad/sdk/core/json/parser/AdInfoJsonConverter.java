/*
 * Copies an ad record between a JSONObject and an AdInfo, in both directions, for the JsonParser2
 * interface. parseJson and toJson only cast the model to AdInfo and hand off to the two private
 * helpers. Reading rebuilds every nested model and the track list from sub-objects and arrays, and
 * reads the scalar fields with zero or empty defaults. Writing puts the nested models and the list
 * in unconditionally, but leaves out scalars that are zero, null or empty. A missing key reads
 * back as the same zero or empty value, so such fields survive a write followed by a read. Every
 * key string is produced at run time by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if the model passed in is not an AdInfo.
        fillAdInfoFromJson((AdInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Returns the object that toAdInfoJson filled, which is the caller's own object when one
        // was given.
        return toAdInfoJson((AdInfo) jsonModel, jSONObject);
    }

    private static void fillAdInfoFromJson(AdInfo adInfo, JSONObject jSONObject) {
        // A null input leaves adInfo untouched; no field is reset or cleared.
        if (jSONObject != null) {
            // Each nested model is a new instance even when its key is absent. optJSONObject then
            // passes null into its parseJson, so after a non-null input these fields are never
            // null.
            adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
            adInfo.adBaseInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
            adInfo.advertiserInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
            adInfo.adConversionInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
            adInfo.adMaterialInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            // The list is always replaced. It stays empty when the array key is missing or holds a
            // non-array value.
            adInfo.adTrackInfoList = new ArrayList();
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                    // A non-object element makes optJSONObject(i) return null, but an entry is
                    // still added, so the list size always equals the array length.
                    adTrackInfo.parseJson(optJSONArray.optJSONObject(i));
                    adInfo.adTrackInfoList.add(adTrackInfo);
                }
            }
            adInfo.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
            adInfo.downloadSafeInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.unDownloadConf = new AdInfo.UnDownloadConf();
            adInfo.unDownloadConf.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            // Stored as the raw JSONObject rather than parsed into a model; it is null when the
            // key is absent.
            adInfo.adTkGreyConfig = jSONObject.optJSONObject(StringDecoder.decode("", ""));
            adInfo.status =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            0);
            adInfo.progress =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            0);
            // The byte counts are read as long, so files above 2 GB do not overflow as an int
            // would.
            adInfo.soFarBytes =
                    jSONObject.optLong(StringDecoder.decode("", ""),
                            0L);
            adInfo.totalBytes =
                    jSONObject.optLong(StringDecoder.decode("", ""),
                            0L);
            adInfo.downloadFilePath =
                    jSONObject.optString(StringDecoder.decode("", ""));
            // optString turns a JSON null into the text that JSONObject.NULL prints, so that text
            // is mapped back to empty here. The same pattern repeats for the other string fields.
            if (JSONObject.NULL.toString().equals(adInfo.downloadFilePath)) {
                adInfo.downloadFilePath = "";
            }
            adInfo.downloadId =
                    jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adInfo.downloadId)) {
                adInfo.downloadId = "";
            }
            // Defaults to 0 when absent. toAdInfoJson omits the field when it is 0, so 0 stands
            // for "no start time".
            adInfo.mStartDownloadTime =
                    jSONObject.optLong(StringDecoder.decode("", ""),
                            0L);
            adInfo.adPreloadInfo = new AdInfo.AdPreloadInfo();
            adInfo.adPreloadInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adSplashInfo = new AdInfo.AdSplashInfo();
            adInfo.adSplashInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adStyleInfo = new AdStyleInfo();
            adInfo.adStyleInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            // A second, independent AdStyleInfo read from its own key; it does not share state
            // with adStyleInfo.
            adInfo.adStyleInfo2 = new AdStyleInfo();
            adInfo.adStyleInfo2.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adAggregateInfo = new AdInfo.AdAggregateInfo();
            adInfo.adAggregateInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adRewardInfo = new AdInfo.AdRewardInfo();
            adInfo.adRewardInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.serverExt =
                    jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adInfo.serverExt)) {
                adInfo.serverExt = "";
            }
            adInfo.adStyleConfInfo = new AdInfo.AdStyleConfInfo();
            adInfo.adStyleConfInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.fullScreenVideoInfo = new AdInfo.FullScreenVideoInfo();
            adInfo.fullScreenVideoInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adFeedInfo = new AdInfo.AdFeedInfo();
            adInfo.adFeedInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adInsertScreenInfo = new AdInfo.AdInsertScreenInfo();
            adInfo.adInsertScreenInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.adProductInfo = new AdProductInfo();
            adInfo.adProductInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            adInfo.ocpcActionType =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            0);
            adInfo.adMatrixInfo = new AdMatrixInfo();
            adInfo.adMatrixInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
            // trace is the last field read; reading order has no effect because each field uses
            // its own key.
            adInfo.trace =
                    jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adInfo.trace)) {
                adInfo.trace = "";
            }
        }
    }

    /**
     * Fills the caller's object when one is given, so keys already in it are kept unless
     * overwritten here. Otherwise it fills and returns a fresh JSONObject.
     */
    private static JSONObject toAdInfoJson(AdInfo adInfo, JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject == null) {
            jSONObject2 = new JSONObject();
        } else {
            jSONObject2 = jSONObject;
        }
        // Nested models and the track list are handed to JsonUtils on every call. How a null model
        // or list is treated is left to JsonUtils.
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adBaseInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.advertiserInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adConversionInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adMaterialInfo);
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.adTrackInfoList);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.downloadSafeInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.unDownloadConf);
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.adTkGreyConfig);
        // Zero-valued numbers are left out. For example, status 0 writes no key, and
        // fillAdInfoFromJson reads the missing key back as its default 0.
        if (adInfo.status != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.status);
        }
        if (adInfo.progress != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.progress);
        }
        if (adInfo.soFarBytes != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.soFarBytes);
        }
        if (adInfo.totalBytes != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.totalBytes);
        }
        // Null and empty strings are both left out. On reading, optString gives "" for the missing
        // key, so a null field comes back as "" rather than null.
        if (adInfo.downloadFilePath != null && !adInfo.downloadFilePath.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.downloadFilePath);
        }
        if (adInfo.downloadId != null && !adInfo.downloadId.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.downloadId);
        }
        if (adInfo.mStartDownloadTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.mStartDownloadTime);
        }
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adPreloadInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adSplashInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adStyleInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adStyleInfo2);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adAggregateInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adRewardInfo);
        if (adInfo.serverExt != null && !adInfo.serverExt.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.serverExt);
        }
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adStyleConfInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.fullScreenVideoInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adFeedInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adInsertScreenInfo);
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adProductInfo);
        // The same zero-omission rule applies; a missing key reads back as 0 through optInt's
        // default.
        if (adInfo.ocpcActionType != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.ocpcActionType);
        }
        JsonUtils.putJsonModel(jSONObject2, StringDecoder.decode("", ""), adInfo.adMatrixInfo);
        if (adInfo.trace != null && !adInfo.trace.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInfo.trace);
        }
        // The returned object is the same instance that was passed in when the argument was
        // non-null.
        return jSONObject2;
    }
}
