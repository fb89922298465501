/*
 * Copies the twenty fields of an InterstitialReportInfo between the model and a JSONObject, one
 * key per field. parseJson reads every key into the model, and toJson writes only the fields that
 * differ from their zero or empty default. As a result, ints, longs and strings survive a write
 * followed by a read. Both entry points cast the model and delegate to a private static helper,
 * and each field's key comes from StringDecoder.decode when the call runs.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.report.InterstitialReportInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialReportInfoAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        InterstitialReportInfoAdapter.parseInterstitialReportInfo((InterstitialReportInfo)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = InterstitialReportInfoAdapter.buildInterstitialReportInfoJson((InterstitialReportInfo)model, json);
        return json;
    }
    
    /**
     * A null json returns at once with the model unchanged. Each key is read on its own, so the
     * order of the reads below does not matter. A missing int or long key gives 0, and a missing
     * string key gives "".
     */
    private static void parseInterstitialReportInfo(final InterstitialReportInfo info, final JSONObject json) {
        if (json == null) {
            return;
        }
        // The locals status, loadDataTime, optString and actionType are reused across unrelated
        // fields. Each value is stored into the model right after it is read, so nothing carries
        // over from one field to the next.
        int status = json.optInt(StringDecoder.decode("", ""));
        info.status = status;
        status = json.optInt(StringDecoder.decode("", ""));
        info.type = status;
        long loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.loadDataTime = loadDataTime;
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.renderDuration = loadDataTime;
        status = json.optInt(StringDecoder.decode("", ""));
        info.renderType = status;
        status = json.optInt(StringDecoder.decode("", ""));
        info.expectedRenderType = status;
        status = json.optInt(StringDecoder.decode("", ""));
        info.materialType = status;
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.downloadDuration = loadDataTime;
        status = json.optInt(StringDecoder.decode("", ""));
        info.downloadType = status;
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.downloadSize = loadDataTime;
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.creativeId = loadDataTime;
        String optString = json.optString(StringDecoder.decode("", ""));
        info.videoUrl = optString;
        // a JSON null is read back as the text "null"
        if (JSONObject.NULL.toString().equals(info.videoUrl)) {
            info.videoUrl = "";
        }
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.videoDuration = loadDataTime;
        loadDataTime = json.optLong(StringDecoder.decode("", ""));
        info.playStartedDuration = loadDataTime;
        // As with videoUrl, an abParams that reads as the text "null" is stored as "". This
        // happens whether it arrived as JSON null or as that literal string, and the write side
        // then drops it.
        optString = json.optString(StringDecoder.decode("", ""));
        info.abParams = optString;
        if (JSONObject.NULL.toString().equals(info.abParams)) {
            info.abParams = "";
        }
        long actionType = json.optLong(StringDecoder.decode("", ""));
        info.actionType = actionType;
        actionType = json.optLong(StringDecoder.decode("", ""));
        info.callbackType = actionType;
        actionType = json.optLong(StringDecoder.decode("", ""));
        info.clickSceneType = actionType;
        actionType = json.optLong(StringDecoder.decode("", ""));
        info.itemClickType = actionType;
        // optDouble returns NaN, not 0, when the key is missing or not numeric. So parsing an
        // object that toJson built from a zero visiblePercent leaves visiblePercent as NaN.
        final double visiblePercent = json.optDouble(StringDecoder.decode("", ""));
        info.visiblePercent = visiblePercent;
    }
    
    /**
     * Fills the caller's object in place when one is passed, otherwise a new one; either way that
     * object is returned. Each field is written only if it differs from its zero or empty default,
     * so an all-default model yields an empty object.
     */
    private static JSONObject buildInterstitialReportInfoJson(final InterstitialReportInfo info, JSONObject json) {
        JSONObject jsonObject = json;
        if (json == null) {
            jsonObject = new JSONObject();
        }
        final int status = info.status;
        if (status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), status);
        }
        final int type = info.type;
        if (type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), type);
        }
        final long loadDataTime = info.loadDataTime;
        if (loadDataTime != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadDataTime);
        }
        final long renderDuration = info.renderDuration;
        if (renderDuration != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), renderDuration);
        }
        final int renderType = info.renderType;
        if (renderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), renderType);
        }
        final int expectedRenderType = info.expectedRenderType;
        if (expectedRenderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), expectedRenderType);
        }
        final int materialType = info.materialType;
        if (materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialType);
        }
        final long downloadDuration = info.downloadDuration;
        if (downloadDuration != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadDuration);
        }
        final int downloadType = info.downloadType;
        if (downloadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadType);
        }
        final long downloadSize = info.downloadSize;
        if (downloadSize != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadSize);
        }
        final long creativeId = info.creativeId;
        if (creativeId != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), creativeId);
        }
        // Strings are skipped when null or empty, so both null and "" read back as "".
        final String videoUrl = info.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.videoUrl);
        }
        final long videoDuration = info.videoDuration;
        if (videoDuration != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), videoDuration);
        }
        final long playStartedDuration = info.playStartedDuration;
        if (playStartedDuration != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), playStartedDuration);
        }
        final String abParams = info.abParams;
        if (abParams != null && !abParams.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.abParams);
        }
        final long actionType = info.actionType;
        if (actionType != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionType);
        }
        final long callbackType = info.callbackType;
        if (callbackType != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callbackType);
        }
        final long clickSceneType = info.clickSceneType;
        if (clickSceneType != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), clickSceneType);
        }
        final long itemClickType = info.itemClickType;
        if (itemClickType != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), itemClickType);
        }
        // NaN compares unequal to 0.0, so a NaN visiblePercent passes this check and is handed to
        // putValue. Parsing an object without this key leaves such a NaN.
        final double visiblePercent = info.visiblePercent;
        if (visiblePercent != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), visiblePercent);
        }
        return jsonObject;
    }
}
