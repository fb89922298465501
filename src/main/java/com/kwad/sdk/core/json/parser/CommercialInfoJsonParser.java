/*
 * Maps a CommercialInfo to and from a JSONObject: three string fields, two flags and the ad count
 * adNum. parseJson reads every field with the opt getters, whose defaults are "", false and 0.
 * toJson writes only values that differ from those defaults, into the given object or a new one. A
 * default value therefore produces no key and reads back unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.info.CommercialInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((CommercialInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((CommercialInfo)model, json);
   }

   private static void parseFields(CommercialInfo info, JSONObject json) {
      if (json != null) {
         info.pageName = json.optString(StringDecoder.decode("", ""));
         // The "null" text from a JSON null becomes "", so string fields hold either real text or
         // "".
         if (JSONObject.NULL.toString().equals(info.pageName)) {
            info.pageName = "";
         }

         // Missing flags read as false, and a missing count reads as 0.
         info.isLoad = json.optBoolean(StringDecoder.decode("", ""));
         info.adNum = json.optInt(StringDecoder.decode("", ""));
         info.isFromCache = json.optBoolean(StringDecoder.decode("", ""));
         info.pageId = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.pageId)) {
            info.pageId = "";
         }

         info.adSource = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.adSource)) {
            info.adSource = "";
         }

      }
   }

   private static JSONObject buildJson(CommercialInfo info, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      if (info.pageName != null && !info.pageName.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pageName);
      }

      // Only true is written; false relies on optBoolean's default when it is read back.
      if (info.isLoad) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.isLoad);
      }

      // Example: adNum 3 is written as 3, while adNum 0 writes no key and parses back to 0 through
      // optInt's default.
      if (info.adNum != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.adNum);
      }

      if (info.isFromCache) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.isFromCache);
      }

      if (info.pageId != null && !info.pageId.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pageId);
      }

      if (info.adSource != null && !info.adSource.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.adSource);
      }

      return result;
   }
}
