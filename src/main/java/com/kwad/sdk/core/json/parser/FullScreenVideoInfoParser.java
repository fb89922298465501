/*
 * Reads and writes the fullScreenEndCardSwitch flag of an AdInfo.FullScreenVideoInfo against a
 * JSONObject. parseJson and toJson cast the model and pass it to static helpers that touch only
 * this flag.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullScreenVideoInfoParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((AdInfo.FullScreenVideoInfo) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((AdInfo.FullScreenVideoInfo) paramJsonModel, paramJSONObject);
  }

  private static void readFields(AdInfo.FullScreenVideoInfo paramFullScreenVideoInfo, JSONObject paramJSONObject)
  {
    // A null source leaves the flag as it was rather than resetting it to false.
    if (paramJSONObject == null) {
      return;
    }
    // optBoolean yields false when the key is absent or not a boolean, the same value writeFields
    // leaves out.
    paramFullScreenVideoInfo.fullScreenEndCardSwitch = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(AdInfo.FullScreenVideoInfo paramFullScreenVideoInfo, JSONObject paramJSONObject)
  {
    // With a null target a fresh object is built, so callers may either merge into an existing
    // object or receive a new one.
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // False is never written, and a reader treats the missing key as false again, so a round trip
    // keeps the value.
    if (paramFullScreenVideoInfo.fullScreenEndCardSwitch) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramFullScreenVideoInfo.fullScreenEndCardSwitch);
    }
    return paramJSONObject;
  }
}
