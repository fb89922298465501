/*
 * Reads and writes the rewardTime int of a RewardTimeData against a JSONObject under one decoded
 * key. The public methods cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.RewardTimeData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardTimeParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((RewardTimeData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((RewardTimeData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(RewardTimeData paramRewardTimeData, JSONObject paramJSONObject)
  {
    // A null source leaves rewardTime unchanged.
    if (paramJSONObject == null) {
      return;
    }
    // Absent or non-numeric entries read as 0, and a value like 15.9 is truncated to 15.
    paramRewardTimeData.rewardTime = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(RewardTimeData paramRewardTimeData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // Zero is skipped, so a zero rewardTime writes nothing and still reads back as 0.
    if (paramRewardTimeData.rewardTime != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramRewardTimeData.rewardTime);
    }
    return paramJSONObject;
  }
}
