/*
 * Reads and writes AdMatrixInfo.RewardVideoInteractInfo against a JSONObject for the JsonParser2
 * interface, with parseJson and toJson casting the model and calling readFields or writeFields.
 * Five int fields carry fallbacks parsed from decoded strings. writeFields always emits those
 * five, so a stored value, including zero, is not replaced by the fallback on the next read. The
 * nested styleInfo is handed to AdMatrixInfo.StyleInfo in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardVideoInteractInfoConverter
  implements JsonParser2
{
  private static void readFields(AdMatrixInfo.RewardVideoInteractInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    info.templateId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.templateId)) {
      info.templateId = "";
    }
    // The fallback is built by parsing a decoded string with new Integer on every call. That
    // throws NumberFormatException if the string is not a decimal integer, even when the key is
    // present, because the argument is evaluated first. The fallback is used when the key is
    // absent or not numeric.
    info.showTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.duration = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.rewardTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.intervalShow = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.dayMaxLimit = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.style = json.optInt(StringDecoder.decode("", ""));
    info.successfulMsg = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.successfulMsg)) {
      info.successfulMsg = "";
    }
    info.errorMsg = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.errorMsg)) {
      info.errorMsg = "";
    }
    // A fresh StyleInfo always replaces the old one. This happens even when json has no such
    // nested object, in which case optJSONObject passes null to its parseJson.
    info.styleInfo = new AdMatrixInfo.StyleInfo();
    info.styleInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
  }
  
  private static JSONObject writeFields(AdMatrixInfo.RewardVideoInteractInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    String templateId = info.templateId;
    if ((templateId != null) && (!templateId.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.templateId);
    }
    // Written unconditionally, unlike style below, because readFields would turn a missing key
    // into the parsed fallback rather than 0.
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.showTime);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.duration);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.rewardTime);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.intervalShow);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.dayMaxLimit);
    if (info.style != 0) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.style);
    }
    String successfulMsg = info.successfulMsg;
    if ((successfulMsg != null) && (!successfulMsg.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.successfulMsg);
    }
    String errorMsg = info.errorMsg;
    if ((errorMsg != null) && (!errorMsg.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.errorMsg);
    }
    JsonUtils.putModel(result, StringDecoder.decode("", ""), info.styleInfo);
    return result;
  }
  
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((AdMatrixInfo.RewardVideoInteractInfo)model, json);
  }
  
  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((AdMatrixInfo.RewardVideoInteractInfo)model, json);
  }
}
