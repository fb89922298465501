/*
 * Converts a TextFields model to and from a JSONObject through the JsonParser2 methods, which cast
 * the generic model and call private typed helpers; all four fields are strings.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.content.model.TextFields;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * @see TextFields
 */
public final class TextFieldsJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    // A model of another type makes this cast throw ClassCastException.
    fromJson((TextFields) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((TextFields) model, json);
  }

  private static void fromJson(TextFields model, JSONObject json) {
    // A null object leaves the model unchanged.
    if (json == null) {
      return;
    }
    model.title = json.optString(StringDecoder.decode("", ""));
    // optString reports a JSON null as the text "null", so that text is turned into an empty
    // string, as is a real value spelled that way.
    if (JSONObject.NULL.toString().equals(model.title)) {
      model.title = "";
    }
    model.subtitle = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.subtitle)) {
      model.subtitle = "";
    }
    model.content = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.content)) {
      model.content = "";
    }
    model.buttonText = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.buttonText)) {
      model.buttonText = "";
    }
  }

  private static JSONObject toJson(TextFields model, JSONObject json) {
    // Without a target a new object is made; otherwise the fields go into the caller's object,
    // which is also the one returned.
    if (json == null) {
      json = new JSONObject();
    }
    // Null or empty strings are skipped, so a key that was absent before fromJson stays absent
    // after toJson.
    if (model.title != null && !model.title.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.title);
    }
    if (model.subtitle != null && !model.subtitle.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.subtitle);
    }
    if (model.content != null && !model.content.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.content);
    }
    if (model.buttonText != null && !model.buttonText.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.buttonText);
    }
    return json;
  }
}
