/*
 * Converts an app status entry's progress value and status code to and from JSON, leaving zero
 * values out of the output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsAppStatusHandler.JsStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link JsStatusInfo} from and to JSON.
 */
public final class JsStatusInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((JsStatusInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((JsStatusInfo)jsonModel, jsonObject);
   }

   private static void parseJson(JsStatusInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         // optDouble returns NaN, not 0, when the key is missing or not numeric, so progress then
         // holds NaN.
         info.progress = jsonObject.optDouble(StringDecoder.decode("", ""));
         info.status = jsonObject.optInt(StringDecoder.decode("", ""));
      }

   }

   private static JSONObject toJson(JsStatusInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Only an exact 0.0 is left out; any other value, NaN included, is passed to putValue.
      if (info.progress != 0.0D) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.progress);
      }

      // A status of 0 is dropped and parses back as 0.
      if (info.status != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.status);
      }

      return result;
   }
}
