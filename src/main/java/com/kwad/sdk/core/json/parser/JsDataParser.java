/*
 * Serialises the one string field data of a JsDataHandler.Data to and from a JSONObject under a
 * decoded key. Both public methods cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsDataHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsDataParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((JsDataHandler.Data) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((JsDataHandler.Data) paramJsonModel, paramJSONObject);
  }

  private static void readFields(JsDataHandler.Data paramData, JSONObject paramJSONObject)
  {
    // With no source object, data keeps whatever it held.
    if (paramJSONObject == null) {
      return;
    }
    paramData.data = paramJSONObject.optString(StringDecoder.decode("", ""));
    // optString reports a JSON null as the text of JSONObject.NULL, and that text is mapped to an
    // empty string here.
    if (JSONObject.NULL.toString().equals(paramData.data)) {
      paramData.data = "";
    }
  }
  
  private static JSONObject writeFields(JsDataHandler.Data paramData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    String data = paramData.data;
    // Empty or null data produces no entry, and reading that output gives an empty string, so the
    // two cases look alike afterwards.
    if ((data != null) && (!data.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.data);
    }
    return paramJSONObject;
  }
}
