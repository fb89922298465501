/*
 * Maps the creativeId of a CreativeIdHandler.CreativeIdData to and from a JSONObject under one
 * decoded key. parseJson and toJson cast the generic model and delegate to static helpers that
 * share no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.CreativeIdHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CreativeIdParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    // The cast throws ClassCastException if any other JsonModel type is passed in.
    readFields((CreativeIdHandler.CreativeIdData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((CreativeIdHandler.CreativeIdData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(CreativeIdHandler.CreativeIdData paramData, JSONObject paramJSONObject)
  {
    // A null source leaves creativeId at its current value.
    if (paramJSONObject == null) {
      return;
    }
    // optLong falls back to the default when the entry is missing or not numeric, and that default
    // is itself parsed into a Long from a decoded string.
    paramData.creativeId = paramJSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
  }
  
  private static JSONObject writeFields(CreativeIdHandler.CreativeIdData paramData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // creativeId is written with no guard, so a zero id still appears in the output.
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.creativeId);
    return paramJSONObject;
  }
}
