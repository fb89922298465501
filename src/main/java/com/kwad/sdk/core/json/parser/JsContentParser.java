/*
 * Reads and writes the single string field data of a JsContentHandler.Content under one decoded
 * key. parseJson and toJson cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsContentHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsContentParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((JsContentHandler.Content) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((JsContentHandler.Content) paramJsonModel, paramJSONObject);
  }

  private static void readFields(JsContentHandler.Content paramContent, JSONObject paramJSONObject)
  {
    // A null source leaves data unchanged.
    if (paramJSONObject == null) {
      return;
    }
    paramContent.data = paramJSONObject.optString(StringDecoder.decode("", ""));
    // A value equal to JSONObject.NULL's text, as optString returns for a JSON null, becomes an
    // empty string, so callers never see that placeholder.
    if (JSONObject.NULL.toString().equals(paramContent.data)) {
      paramContent.data = "";
    }
  }
  
  private static JSONObject writeFields(JsContentHandler.Content paramContent, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    String data = paramContent.data;
    // Null and empty data are skipped, so the output gets no key and a later read yields an empty
    // string again.
    if ((data != null) && (!data.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramContent.data);
    }
    return paramJSONObject;
  }
}
