/*
 * Maps showLiveStatus and showLiveStyle of a LiveStatusHandler.LiveStatusData to and from a
 * JSONObject, each under its own decoded key. Both public methods cast the model and delegate to
 * static helpers. Reading uses optInt and writing skips zeros, so 0 and absence are
 * interchangeable.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.LiveStatusHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveStatusParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((LiveStatusHandler.LiveStatusData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((LiveStatusHandler.LiveStatusData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(LiveStatusHandler.LiveStatusData paramData, JSONObject paramJSONObject)
  {
    // With no source object, neither field changes.
    if (paramJSONObject == null) {
      return;
    }
    // Each field falls back to 0 when its key is absent or not numeric.
    paramData.showLiveStatus = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramData.showLiveStyle = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(LiveStatusHandler.LiveStatusData paramData, JSONObject paramJSONObject)
  {
    // A null target is replaced by a new object so toJson always returns one.
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // A status of 0 is not written, and reading the output back still gives 0.
    if (paramData.showLiveStatus != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.showLiveStatus);
    }
    if (paramData.showLiveStyle != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.showLiveStyle);
    }
    return paramJSONObject;
  }
}
