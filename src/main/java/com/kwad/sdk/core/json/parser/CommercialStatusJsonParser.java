/*
 * Converts a StatusInfo to and from a JSONObject: the public JsonParser2 methods cast the generic
 * model and pass it to private typed helpers. Reading fills two int fields and three string
 * fields. Writing adds only the fields that hold a non-default value, so a key absent on read
 * becomes 0 or an empty string and is left out again on the next write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.StatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialStatusJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    // A model of any other JsonModel type makes this cast throw ClassCastException before any
    // field is read.
    fromJson((StatusInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((StatusInfo) model, json);
  }

  private static void fromJson(StatusInfo model, JSONObject json) {
    // A null object returns at once, so the model keeps whatever values it held before.
    if (json == null) {
      return;
    }
    model.status = json.optInt(StringDecoder.decode("", ""));
    model.errorCode = json.optInt(StringDecoder.decode("", ""));
    model.url = json.optString(StringDecoder.decode("", ""));
    // optString yields the text "null" for a JSON null value, and this check maps that text back
    // to an empty string. A real string spelled "null" is cleared the same way.
    if (JSONObject.NULL.toString().equals(model.url)) {
      model.url = "";
    }
    model.title = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.title)) {
      model.title = "";
    }
    model.description = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.description)) {
      model.description = "";
    }
  }

  private static JSONObject toJson(StatusInfo model, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    if (model.status != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.status);
    }
    if (model.errorCode != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.errorCode);
    }
    if (model.url != null && !model.url.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.url);
    }
    if (model.title != null && !model.title.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.title);
    }
    if (model.description != null && !model.description.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.description);
    }
    return json;
  }
}
