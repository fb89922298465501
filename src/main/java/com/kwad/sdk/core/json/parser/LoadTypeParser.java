/*
 * Reads and writes the loadType int of a LoadTypeHandler.LoadTypeData under one decoded key.
 * parseJson and toJson cast the model and pass it to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.LoadTypeHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LoadTypeParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((LoadTypeHandler.LoadTypeData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((LoadTypeHandler.LoadTypeData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(LoadTypeHandler.LoadTypeData paramData, JSONObject paramJSONObject)
  {
    // A null source keeps loadType as it was.
    if (paramJSONObject == null) {
      return;
    }
    // optInt gives 0 for a missing or non-numeric entry.
    paramData.loadType = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(LoadTypeHandler.LoadTypeData paramData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // A loadType of 0 is left out, so 0 produces no key while 2 produces one holding 2.
    if (paramData.loadType != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.loadType);
    }
    return paramJSONObject;
  }
}
