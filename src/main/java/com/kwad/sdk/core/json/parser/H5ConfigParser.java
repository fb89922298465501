/*
 * Copies five H5Config settings (three ints, one string and one flag) between an AdInfo.H5Config
 * and a JSONObject. parseJson fills each field from an optional entry, and toJson writes only the
 * fields holding a non-default value. A missing key and a default value therefore mean the same
 * thing in both directions. The casts in both public methods throw ClassCastException for any
 * other model type.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class H5ConfigParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((AdInfo.H5Config) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((AdInfo.H5Config) paramJsonModel, paramJSONObject);
  }

  private static void readFields(AdInfo.H5Config paramH5Config, JSONObject paramJSONObject)
  {
    // With a null source every field keeps its previous value.
    if (paramJSONObject == null) {
      return;
    }
    // optInt yields 0 for absent or non-numeric entries; for example, a missing key sets
    // apiMisTouch to 0, which writeFields would then skip.
    paramH5Config.apiMisTouch = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramH5Config.apiAdTag = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramH5Config.apiBreathLamp = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramH5Config.tagTip = paramJSONObject.optString(StringDecoder.decode("", ""));
    // optString can report a JSON null as the text of JSONObject.NULL, and that text (or a literal
    // equal to it) is normalised to an empty string.
    if (JSONObject.NULL.toString().equals(paramH5Config.tagTip)) {
      paramH5Config.tagTip = "";
    }
    paramH5Config.aggregateMiddlePageShowPathSwitch = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(AdInfo.H5Config paramH5Config, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // Zero counts as unset, so a model with apiMisTouch 0 writes no such key.
    if (paramH5Config.apiMisTouch != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramH5Config.apiMisTouch);
    }
    if (paramH5Config.apiAdTag != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramH5Config.apiAdTag);
    }
    if (paramH5Config.apiBreathLamp != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramH5Config.apiBreathLamp);
    }
    String tagTip = paramH5Config.tagTip;
    // Null and empty tagTip are both omitted, and each reads back as an empty string.
    if ((tagTip != null) && (!tagTip.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramH5Config.tagTip);
    }
    if (paramH5Config.aggregateMiddlePageShowPathSwitch) {
      // Only true is written; false comes back from optBoolean's default.
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramH5Config.aggregateMiddlePageShowPathSwitch);
    }
    return paramJSONObject;
  }
}
