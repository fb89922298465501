/*
 * Converts a WidgetAdInfo between the model and a JSONObject through the JsonParser2 pair, which
 * casts and delegates to private static helpers. The five label fields read with a decoded text
 * fallback and are always written back, while the icon and type are skipped when empty or zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.WidgetAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WidgetAdInfoJsonConverter implements JsonParser2 {

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    parseJson((WidgetAdInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((WidgetAdInfo) jsonModel, jSONObject);
  }

  /**
   * A null object leaves the model as it was; otherwise each field is overwritten.
   */
  private static void parseJson(WidgetAdInfo widgetAdInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    widgetAdInfo.widgetAdIcon =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(widgetAdInfo.widgetAdIcon)) {
      widgetAdInfo.widgetAdIcon = "";
    }
    // A missing key gives the decoded fallback, copied into a new String; the four labels below
    // read the same way.
    widgetAdInfo.downloadStartLabel =
        jSONObject.optString(StringDecoder.decode("", ""),
            new String(StringDecoder.decode("", "")));
    widgetAdInfo.downloadOngoingLabel =
        jSONObject.optString(StringDecoder.decode("", ""),
            new String(StringDecoder.decode("", "")));
    widgetAdInfo.downloadResumeLabel =
        jSONObject.optString(StringDecoder.decode("", ""),
            new String(StringDecoder.decode("", "")));
    widgetAdInfo.installAppLabel =
        jSONObject.optString(StringDecoder.decode("", ""),
            new String(StringDecoder.decode("", "")));
    widgetAdInfo.openAppLabel =
        jSONObject.optString(StringDecoder.decode("", ""),
            new String(StringDecoder.decode("", "")));
    widgetAdInfo.type = jSONObject.optInt(StringDecoder.decode("", ""));
  }

  /**
   * Returns the given object, or a new one when it is null, and leaves keys already there in
   * place.
   */
  private static JSONObject toJson(WidgetAdInfo widgetAdInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (widgetAdInfo.widgetAdIcon != null && !widgetAdInfo.widgetAdIcon.equals("")) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              widgetAdInfo.widgetAdIcon);
    }
    // Labels are written unconditionally because an omitted key would read back as the decoded
    // fallback instead of the stored label.
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        widgetAdInfo.downloadStartLabel);
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        widgetAdInfo.downloadOngoingLabel);
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        widgetAdInfo.downloadResumeLabel);
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        widgetAdInfo.installAppLabel);
    JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
        widgetAdInfo.openAppLabel);
    // A type of 0 is omitted since parseJson yields 0 for a missing key.
    if (widgetAdInfo.type != 0) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), widgetAdInfo.type);
    }
    return jSONObject;
  }
}
