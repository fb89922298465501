/*
 * Converts a VisibilityHandler.VisibilityData to and from a JSONObject by its single int field,
 * using private helpers that the JsonParser2 methods call after a cast.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.VisibilityHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VisibilityJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    fromJson((VisibilityHandler.VisibilityData) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((VisibilityHandler.VisibilityData) model, json);
  }

  private static void fromJson(VisibilityHandler.VisibilityData model, JSONObject json) {
    if (json == null) {
      return;
    }
    // Absent or non-numeric input gives 0 here.
    model.visibility = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(VisibilityHandler.VisibilityData model, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // A visibility of 0 is not written, so a model read from an object without this key adds
    // nothing when written back.
    if (model.visibility != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.visibility);
    }
    return json;
  }
}
