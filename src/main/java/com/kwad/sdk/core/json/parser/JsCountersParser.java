/*
 * Maps the three int counters of a JsTextHandler.CounterData to and from a JSONObject. parseJson
 * reads each counter with optInt. toJson writes only the non-zero counters, into the given object
 * or into a new one when that is null. Both public methods cast the model, so passing another type
 * throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsTextHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsCountersParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((JsTextHandler.CounterData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((JsTextHandler.CounterData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(JsTextHandler.CounterData paramData, JSONObject paramJSONObject)
  {
    // A null source leaves all three counters unchanged.
    if (paramJSONObject == null) {
      return;
    }
    // An absent or non-numeric entry reads as 0, and a fractional value such as 3.7 is truncated
    // to 3 by optInt.
    paramData.primaryCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramData.secondaryCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramData.extraCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(JsTextHandler.CounterData paramData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // Zero counters are omitted; for example, counts 2, 0 and 5 produce only two keys, and reading
    // them back restores 0 for the middle one.
    if (paramData.primaryCount != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.primaryCount);
    }
    if (paramData.secondaryCount != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.secondaryCount);
    }
    if (paramData.extraCount != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.extraCount);
    }
    return paramJSONObject;
  }
}
