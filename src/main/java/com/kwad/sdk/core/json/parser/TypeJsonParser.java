/*
 * Converts a TypeHandler.TypeData to and from a JSONObject by its two int fields, through private
 * typed helpers that the JsonParser2 methods call after a cast.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.TypeHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TypeJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    fromJson((TypeHandler.TypeData) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((TypeHandler.TypeData) model, json);
  }

  private static void fromJson(TypeHandler.TypeData model, JSONObject json) {
    if (json == null) {
      return;
    }
    // optInt yields 0 for a missing or non-numeric value, for both type and index.
    model.type = json.optInt(StringDecoder.decode("", ""));
    model.index = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(TypeHandler.TypeData model, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // A field at 0 is left out, matching how an absent key reads back as 0.
    if (model.type != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.type);
    }
    if (model.index != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.index);
    }
    return json;
  }
}
