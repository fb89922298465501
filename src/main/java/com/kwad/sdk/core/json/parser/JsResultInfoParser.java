/*
 * Converts a web-view result's numeric id and status to and from JSON. Both are read with optInt,
 * and each is written only when it is nonzero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsResultHandler.JsResultInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link JsResultInfo} from and to JSON.
 */
public final class JsResultInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((JsResultInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((JsResultInfo)jsonModel, jsonObject);
   }

   private static void parseJson(JsResultInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         // optInt gives 0 when a key is missing or not numeric, so a bad id cannot be told apart
         // from an id of 0.
         info.id = jsonObject.optInt(StringDecoder.decode("", ""));
         info.status = jsonObject.optInt(StringDecoder.decode("", ""));
      }

   }

   private static JSONObject toJson(JsResultInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Because zeros are omitted, a result with id 5 and status 0 is written with one key, and
      // parsing it restores status 0.
      if (info.id != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.id);
      }

      if (info.status != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.status);
      }

      return result;
   }
}
