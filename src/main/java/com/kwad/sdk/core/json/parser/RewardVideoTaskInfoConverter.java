/*
 * Maps AdMatrixInfo.RewardVideoTaskInfo to and from a JSONObject through JsonParser2, with
 * parseJson and toJson casting the model to that type and delegating. templateId maps a JSON null
 * to an empty string and is skipped on output when empty. The four int fields are read with parsed
 * fallbacks and are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardVideoTaskInfoConverter
  implements JsonParser2
{
  private static void readFields(AdMatrixInfo.RewardVideoTaskInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    info.templateId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.templateId)) {
      info.templateId = "";
    }
    // Each fallback comes from new Integer on a decoded string, so a string that is not a decimal
    // integer throws NumberFormatException here even when the key is present.
    info.showTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.duration = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.taskType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    info.thresholdTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
  }
  
  private static JSONObject writeFields(AdMatrixInfo.RewardVideoTaskInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    String templateId = info.templateId;
    if ((templateId != null) && (!templateId.equals(""))) {
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.templateId);
    }
    // Always written so that a stored zero survives a round trip instead of reading back as the
    // parsed fallback.
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.showTime);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.duration);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.taskType);
    JsonUtils.putValue(result, StringDecoder.decode("", ""), info.thresholdTime);
    return result;
  }
  
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((AdMatrixInfo.RewardVideoTaskInfo)model, json);
  }
  
  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((AdMatrixInfo.RewardVideoTaskInfo)model, json);
  }
}
