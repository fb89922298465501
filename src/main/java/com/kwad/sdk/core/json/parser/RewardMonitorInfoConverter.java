/*
 * Copies a RewardMonitorInfo's fields from a JSONObject and back again through the JsonParser2
 * entry points parseJson and toJson, each of which casts the model and calls a private static
 * helper. readFields pulls every field with the opt accessors, so a missing key leaves zero, false
 * or an empty string. writeFields emits a key only when its field is nonzero, true or a nonempty
 * string. Because of that pairing, a default value is dropped on write and comes back as the same
 * default on read. Every key is fetched from StringDecoder.decode at each use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.monitor.RewardMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardMonitorInfoConverter
  implements JsonParser2
{
  /**
   * Overwrites each field of info from json; a null json returns at once and leaves info as it
   * was, so stale values are not reset in that case.
   */
  private static void readFields(RewardMonitorInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // optInt and optLong return 0 for an absent key or for a value that cannot be coerced to a
    // number, such as the string "abc", so these reads never throw on bad input.
    info.loadType = json.optInt(StringDecoder.decode("", ""));
    info.loadStatus = json.optInt(StringDecoder.decode("", ""));
    info.adCount = json.optInt(StringDecoder.decode("", ""));
    info.loadDataDuration = json.optLong(StringDecoder.decode("", ""));
    info.downloadDuration = json.optLong(StringDecoder.decode("", ""));
    info.totalDuration = json.optLong(StringDecoder.decode("", ""));
    info.downloadType = json.optInt(StringDecoder.decode("", ""));
    info.downloadSize = json.optLong(StringDecoder.decode("", ""));
    info.creativeId = json.optLong(StringDecoder.decode("", ""));
    info.videoUrl = json.optString(StringDecoder.decode("", ""));
    // optString turns a JSON null into the text of JSONObject.NULL, so this comparison maps it to
    // an empty string; a real string value equal to that text is cleared the same way. The same
    // check follows each optString call below.
    if (JSONObject.NULL.toString().equals(info.videoUrl)) {
      info.videoUrl = "";
    }
    info.videoDuration = json.optLong(StringDecoder.decode("", ""));
    info.dataLoadInterval = json.optLong(StringDecoder.decode("", ""));
    info.dataDownloadInterval = json.optLong(StringDecoder.decode("", ""));
    info.adSceneType = json.optInt(StringDecoder.decode("", ""));
    info.renderDuration = json.optLong(StringDecoder.decode("", ""));
    info.currentDuration = json.optLong(StringDecoder.decode("", ""));
    info.pageStatus = json.optInt(StringDecoder.decode("", ""));
    info.subStage = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.subStage)) {
      info.subStage = "";
    }
    info.launchFrom = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.launchFrom)) {
      info.launchFrom = "";
    }
    info.rewardType = json.optInt(StringDecoder.decode("", ""));
    info.taskType = json.optInt(StringDecoder.decode("", ""));
    info.taskStep = json.optInt(StringDecoder.decode("", ""));
    info.posId = json.optLong(StringDecoder.decode("", ""));
    info.materialType = json.optInt(StringDecoder.decode("", ""));
    info.materialRenderType = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.materialRenderType)) {
      info.materialRenderType = "";
    }
    info.operationType = json.optInt(StringDecoder.decode("", ""));
    info.tkRenderType = json.optInt(StringDecoder.decode("", ""));
    info.callbackType = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.callbackType)) {
      info.callbackType = "";
    }
    // optBoolean gives false when the key is absent or its value is neither a boolean nor a
    // "true"/"false" string.
    info.enableRewardLayoutOptimise = json.optBoolean(StringDecoder.decode("", ""));
    info.enableFullscreenLayoutOptimise = json.optBoolean(StringDecoder.decode("", ""));
    info.rewardTaskType = json.optInt(StringDecoder.decode("", ""));
    info.interceptReason = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.interceptReason)) {
      info.interceptReason = "";
    }
  }
  
  /**
   * Serializes info into json, or into a new JSONObject when json is null, and returns that
   * object, so a caller-supplied object is filled in place.
   */
  private static JSONObject writeFields(RewardMonitorInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // Zero numbers are skipped rather than written. Since readFields reads an absent key as 0, a
    // round trip keeps the value, but a key already present in the caller's json keeps its old
    // value instead of being cleared.
    if (info.loadType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.loadType);
    }
    if (info.loadStatus != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.loadStatus);
    }
    if (info.adCount != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.adCount);
    }
    if (info.loadDataDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.loadDataDuration);
    }
    if (info.downloadDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.downloadDuration);
    }
    if (info.totalDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.totalDuration);
    }
    if (info.downloadType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.downloadType);
    }
    if (info.downloadSize != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.downloadSize);
    }
    if (info.creativeId != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.creativeId);
    }
    // Null and empty strings are both omitted, and both read back as an empty string, so a null
    // field becomes empty after a round trip.
    String videoUrl = info.videoUrl;
    if ((videoUrl != null) && (!videoUrl.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.videoUrl);
    }
    if (info.videoDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.videoDuration);
    }
    if (info.dataLoadInterval != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.dataLoadInterval);
    }
    if (info.dataDownloadInterval != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.dataDownloadInterval);
    }
    if (info.adSceneType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.adSceneType);
    }
    if (info.renderDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.renderDuration);
    }
    if (info.currentDuration != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.currentDuration);
    }
    if (info.pageStatus != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pageStatus);
    }
    String subStage = info.subStage;
    if ((subStage != null) && (!subStage.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.subStage);
    }
    String launchFrom = info.launchFrom;
    if ((launchFrom != null) && (!launchFrom.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.launchFrom);
    }
    if (info.rewardType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.rewardType);
    }
    if (info.taskType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.taskType);
    }
    if (info.taskStep != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.taskStep);
    }
    if (info.posId != 0L) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.posId);
    }
    if (info.materialType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.materialType);
    }
    String materialRenderType = info.materialRenderType;
    if ((materialRenderType != null) && (!materialRenderType.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.materialRenderType);
    }
    if (info.operationType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.operationType);
    }
    if (info.tkRenderType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.tkRenderType);
    }
    String callbackType = info.callbackType;
    if ((callbackType != null) && (!callbackType.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.callbackType);
    }
    // Only true is written; false is carried by the key being absent, which matches the false
    // default of optBoolean.
    if (info.enableRewardLayoutOptimise) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.enableRewardLayoutOptimise);
    }
    if (info.enableFullscreenLayoutOptimise) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.enableFullscreenLayoutOptimise);
    }
    if (info.rewardTaskType != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.rewardTaskType);
    }
    String interceptReason = info.interceptReason;
    if ((interceptReason != null) && (!interceptReason.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.interceptReason);
    }
    return result;
  }
  
  /**
   * Casts to RewardMonitorInfo, so passing any other JsonModel throws ClassCastException before
   * json is touched.
   */
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((RewardMonitorInfo)model, json);
  }
  
  /**
   * Same cast as parseJson; the returned object is json itself whenever json is non-null.
   */
  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((RewardMonitorInfo)model, json);
  }
}
