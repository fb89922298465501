/*
 * Converts the data string of a JsPayloadHandler.Payload to and from a JSONObject under one
 * decoded key. parseJson and toJson cast the generic model and hand it to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsPayloadHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsPayloadParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((JsPayloadHandler.Payload) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((JsPayloadHandler.Payload) paramJsonModel, paramJSONObject);
  }

  private static void readFields(JsPayloadHandler.Payload paramPayload, JSONObject paramJSONObject)
  {
    // A null source returns early and leaves data unchanged.
    if (paramJSONObject == null) {
      return;
    }
    paramPayload.data = paramJSONObject.optString(StringDecoder.decode("", ""));
    // A JSON null, which optString reports as JSONObject.NULL's text, is stored as an empty string
    // instead.
    if (JSONObject.NULL.toString().equals(paramPayload.data)) {
      paramPayload.data = "";
    }
  }
  
  private static JSONObject writeFields(JsPayloadHandler.Payload paramPayload, JSONObject paramJSONObject)
  {
    // A null target is replaced by a new object, which is then returned.
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    String data = paramPayload.data;
    // Only non-empty data is written, since absent and empty read back the same.
    if ((data != null) && (!data.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramPayload.data);
    }
    return paramJSONObject;
  }
}
