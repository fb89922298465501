/*
 * Copies an ad's conversion settings between an AdConversionInfo model and a JSONObject, in both
 * directions. The JsonParser2 entry points only cast the generic model and hand it to the private
 * static parseJson or toJson, which read or write each field under a key produced by
 * StringDecoder.decode. Reading fills each field from the object, falling back to empty strings,
 * zero, false or a decoded default where a key is absent, and builds fresh nested objects and a
 * fresh list. Writing leaves out fields still at those empty values, so a skipped field reads back
 * as the same empty value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo.AdConversionInfo;
import com.kwad.sdk.core.response.model.AdInfo.AdConversionInfo.DeeplinkItemInfo;
import com.kwad.sdk.core.response.model.AdInfo.PlayableStyleInfo;
import com.kwad.sdk.core.response.model.AdInfo.SmallAppJumpInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdConversionInfoJsonConverter implements JsonParser2 {

  /**
   * The cast throws ClassCastException if the model is not an AdConversionInfo, and the same holds
   * for toJson below.
   */
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    parseJson((AdConversionInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((AdConversionInfo) jsonModel, jSONObject);
  }

  /**
   * A null object returns at once and leaves every field of the model as it was; otherwise each
   * field below is overwritten, whether or not its key is present.
   */
  private static void parseJson(AdConversionInfo adConversionInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    adConversionInfo.h5Url = jSONObject.optString(StringDecoder.decode("", ""));
    // optString returns an empty string for a missing key but the text form of JSONObject.NULL for
    // a JSON null; this maps the latter to empty as well, and the same check follows each string
    // field below.
    if (JSONObject.NULL.toString().equals(adConversionInfo.h5Url)) {
      adConversionInfo.h5Url = "";
    }
    adConversionInfo.h5Type = jSONObject.optInt(StringDecoder.decode("", ""));
    adConversionInfo.deeplinkUrl =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.deeplinkUrl)) {
      adConversionInfo.deeplinkUrl = "";
    }
    // A new list replaces any earlier one, so parsing twice never accumulates entries; it stays
    // empty when the key is missing or does not hold an array.
    adConversionInfo.deeplinkConf =
        new ArrayList<>();
    JSONArray optJSONArray =
        jSONObject.optJSONArray(StringDecoder.decode("", ""));
    if (optJSONArray != null) {
      for (int i = 0; i < optJSONArray.length(); i++) {
        DeeplinkItemInfo deeplinkItemInfo =
            new DeeplinkItemInfo();
        // optJSONObject yields null for an element that is not an object, and that null is passed
        // on as is; each element adds exactly one entry, so the list size matches the array
        // length.
        deeplinkItemInfo.parseJson(optJSONArray.optJSONObject(i));
        adConversionInfo.deeplinkConf.add(deeplinkItemInfo);
      }
    }
    adConversionInfo.deeplinkExtra =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.deeplinkExtra)) {
      adConversionInfo.deeplinkExtra = "";
    }
    adConversionInfo.appSecondConfirmationSwitch =
        jSONObject.optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.h5SecondConfirmationSwitch =
        jSONObject.optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.appDownloadUrl =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.appDownloadUrl)) {
      adConversionInfo.appDownloadUrl = "";
    }
    adConversionInfo.marketUrl = jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.marketUrl)) {
      adConversionInfo.marketUrl = "";
    }
    adConversionInfo.supportThirdDownload =
        jSONObject.optInt(StringDecoder.decode("", ""));
    // The fallback is parsed from decoded text before optInt runs, so it is built on every call
    // even when the key is present; the timeout, limit and back-off fields below read the same
    // way.
    adConversionInfo.retryH5TimeStep =
        jSONObject.optInt(StringDecoder.decode("", ""),
            new Integer(StringDecoder.decode("", "")).intValue());
    adConversionInfo.playableUrl =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.playableUrl)) {
      adConversionInfo.playableUrl = "";
    }
    // A fresh PlayableStyleInfo is created even when the nested object is absent, so after parsing
    // non-null input this field is never null; smallAppJumpInfo below follows the same rule.
    adConversionInfo.playableStyleInfo = new PlayableStyleInfo();
    adConversionInfo.playableStyleInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    adConversionInfo.liveServiceToken =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.liveServiceToken)) {
      adConversionInfo.liveServiceToken = "";
    }
    adConversionInfo.liveVisitorId =
        jSONObject.optLong(StringDecoder.decode("", ""));
    adConversionInfo.smallAppJumpInfo = new SmallAppJumpInfo();
    adConversionInfo.smallAppJumpInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    adConversionInfo.webUriSourceType =
        jSONObject.optInt(StringDecoder.decode("", ""));
    adConversionInfo.callbackUrl =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.callbackUrl)) {
      adConversionInfo.callbackUrl = "";
    }
    adConversionInfo.callbackUrlInfo = jSONObject
        .optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(adConversionInfo.callbackUrlInfo)) {
      adConversionInfo.callbackUrlInfo = "";
    }
    adConversionInfo.blockCallbackIfSpam = jSONObject
        .optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.needDeeplinkReplaceAdapta = jSONObject
        .optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.interceptH5JumpAppMkt =
        jSONObject.optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.interceptH5JumpTimeOut =
        jSONObject.optInt(StringDecoder.decode("", ""),
            new Integer(StringDecoder.decode("", "")).intValue());
    adConversionInfo.h5DeeplinkLimitedTimeMs =
        jSONObject.optInt(StringDecoder.decode("", ""),
            new Integer(StringDecoder.decode("", "")).intValue());
    adConversionInfo.playableDeeplinkLimitedTimeMs =
        jSONObject.optInt(StringDecoder.decode("", ""),
            new Integer(StringDecoder.decode("", "")).intValue());
    adConversionInfo.isSupportKeepPlaying =
        jSONObject.optBoolean(StringDecoder.decode("", ""));
    adConversionInfo.keepPlayingBackOffTime =
        jSONObject.optLong(StringDecoder.decode("", ""),
            new Long(StringDecoder.decode("", "")).longValue());
  }

  /**
   * Writes into the caller's object when one is given and returns that same instance, else a new
   * one; keys already present are not removed when a field is skipped, so a reused object can keep
   * earlier values.
   */
  private static JSONObject toJson(AdConversionInfo adConversionInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Strings that are null or empty, ints and longs equal to zero, and false booleans are
    // skipped, because parseJson turns a missing key back into exactly those values.
    if (adConversionInfo.h5Url != null && !adConversionInfo.h5Url.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adConversionInfo.h5Url);
    }
    if (adConversionInfo.h5Type != 0) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adConversionInfo.h5Type);
    }
    if (adConversionInfo.deeplinkUrl != null && !adConversionInfo.deeplinkUrl.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.deeplinkUrl);
    }
    // The conversion list is written unconditionally, even when empty; parseJson starts from a new
    // list either way.
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        adConversionInfo.deeplinkConf);
    if (adConversionInfo.deeplinkExtra != null && !adConversionInfo.deeplinkExtra.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.deeplinkExtra);
    }
    if (adConversionInfo.appSecondConfirmationSwitch) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.appSecondConfirmationSwitch);
    }
    if (adConversionInfo.h5SecondConfirmationSwitch) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.h5SecondConfirmationSwitch);
    }
    if (adConversionInfo.appDownloadUrl != null && !adConversionInfo.appDownloadUrl.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.appDownloadUrl);
    }
    if (adConversionInfo.marketUrl != null && !adConversionInfo.marketUrl.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.marketUrl);
    }
    if (adConversionInfo.supportThirdDownload != 0) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              adConversionInfo.supportThirdDownload);
    }
    // Fields whose parse has a decoded fallback are written unconditionally: omitting a zero here
    // would read back as that fallback rather than as the value held.
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        adConversionInfo.retryH5TimeStep);
    if (adConversionInfo.playableUrl != null && !adConversionInfo.playableUrl.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.playableUrl);
    }
    // Nested models go through putModel with no null check, matching parseJson, which always
    // creates them.
    JsonUtils
        .putModel(jSONObject, StringDecoder.decode("", ""),
            adConversionInfo.playableStyleInfo);
    if (adConversionInfo.liveServiceToken != null && !adConversionInfo.liveServiceToken
        .equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.liveServiceToken);
    }
    if (adConversionInfo.liveVisitorId != 0) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.liveVisitorId);
    }
    JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""),
        adConversionInfo.smallAppJumpInfo);
    if (adConversionInfo.webUriSourceType != 0) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              adConversionInfo.webUriSourceType);
    }
    if (adConversionInfo.callbackUrl != null && !adConversionInfo.callbackUrl.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.callbackUrl);
    }
    if (adConversionInfo.callbackUrlInfo != null && !adConversionInfo.callbackUrlInfo
        .equals("")) {
      JsonUtils.putValue(jSONObject,
          StringDecoder.decode("", ""),
          adConversionInfo.callbackUrlInfo);
    }
    if (adConversionInfo.blockCallbackIfSpam) {
      JsonUtils
          .putValue(jSONObject,
              StringDecoder.decode("", ""),
              adConversionInfo.blockCallbackIfSpam);
    }
    if (adConversionInfo.needDeeplinkReplaceAdapta) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              adConversionInfo.needDeeplinkReplaceAdapta);
    }
    if (adConversionInfo.interceptH5JumpAppMkt) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          adConversionInfo.interceptH5JumpAppMkt);
    }
    // Same unconditional rule as retryH5TimeStep, applied to the three int fields that parse with
    // a decoded fallback.
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        adConversionInfo.interceptH5JumpTimeOut);
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        adConversionInfo.h5DeeplinkLimitedTimeMs);
    JsonUtils
        .putValue(jSONObject, StringDecoder.decode("", ""),
            adConversionInfo.playableDeeplinkLimitedTimeMs);
    if (adConversionInfo.isSupportKeepPlaying) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              adConversionInfo.isSupportKeepPlaying);
    }
    // Written every time for the same reason, since this long also parses with a decoded default.
    JsonUtils
        .putValue(jSONObject, StringDecoder.decode("", ""),
            adConversionInfo.keepPlayingBackOffTime);
    return jSONObject;
  }
}
