/*
 * Moves the five fields of a WebViewLoadMsg between the model and a JSONObject. The JsonParser2
 * methods cast and delegate to private static helpers: parseJson reads each key with an empty or
 * zero fallback, and toJson writes only the fields that differ from those fallbacks.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewLoadMsgJsonConverter implements JsonParser2 {

  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    parseJson((WebViewLoadMsg) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return toJson((WebViewLoadMsg) jsonModel, jSONObject);
  }

  /**
   * Returns with the model untouched for a null object; otherwise all five fields are overwritten,
   * with absent keys and the text form of JSON null both becoming empty strings and a missing
   * state becoming 0.
   */
  private static void parseJson(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    webViewLoadMsg.url = jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(webViewLoadMsg.url)) {
      webViewLoadMsg.url = "";
    }
    webViewLoadMsg.state = jSONObject.optInt(StringDecoder.decode("", ""));
    webViewLoadMsg.interval =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(webViewLoadMsg.interval)) {
      webViewLoadMsg.interval = "";
    }
    webViewLoadMsg.failReason =
        jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(webViewLoadMsg.failReason)) {
      webViewLoadMsg.failReason = "";
    }
    webViewLoadMsg.costTime = jSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(webViewLoadMsg.costTime)) {
      webViewLoadMsg.costTime = "";
    }
  }

  /**
   * Reuses and returns the given object when it is non-null. Because empty strings and a zero
   * state are skipped, parsing the result restores them, while keys already in a reused object
   * remain.
   */
  private static JSONObject toJson(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (webViewLoadMsg.url != null && !webViewLoadMsg.url.equals("")) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              webViewLoadMsg.url);
    }
    // A state of 0 is omitted because parseJson gives 0 for a missing key.
    if (webViewLoadMsg.state != 0) {
      JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
          webViewLoadMsg.state);
    }
    if (webViewLoadMsg.interval != null && !webViewLoadMsg.interval.equals("")) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              webViewLoadMsg.interval);
    }
    if (webViewLoadMsg.failReason != null && !webViewLoadMsg.failReason.equals("")) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""),
              webViewLoadMsg.failReason);
    }
    if (webViewLoadMsg.costTime != null && !webViewLoadMsg.costTime.equals("")) {
      JsonUtils
          .putValue(jSONObject, StringDecoder.decode("", ""), webViewLoadMsg.costTime);
    }
    return jSONObject;
  }
}
