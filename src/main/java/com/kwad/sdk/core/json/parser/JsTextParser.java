/*
 * Reads and writes the text field of a JsTextHandler.TextData against a JSONObject under one
 * decoded key. The public methods cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsTextHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsTextParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((JsTextHandler.TextData) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((JsTextHandler.TextData) paramJsonModel, paramJSONObject);
  }

  private static void readFields(JsTextHandler.TextData paramData, JSONObject paramJSONObject)
  {
    // A null source leaves text as it was.
    if (paramJSONObject == null) {
      return;
    }
    // A missing key gives an empty string from optString.
    paramData.text = paramJSONObject.optString(StringDecoder.decode("", ""));
    // A JSON null, seen as the text of JSONObject.NULL, is normalised to an empty string.
    if (JSONObject.NULL.toString().equals(paramData.text)) {
      paramData.text = "";
    }
  }
  
  private static JSONObject writeFields(JsTextHandler.TextData paramData, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    String text = paramData.text;
    // Null or empty text is left out of the output; reading it back yields an empty string.
    if ((text != null) && (!text.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramData.text);
    }
    return paramJSONObject;
  }
}
