/*
 * Maps the single int versionCode of a TachikomaInfo to and from a JSONObject. parseJson and
 * toJson cast the model and delegate, and toJson fills the passed object, or a new one when that
 * is null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((TachikomaInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((TachikomaInfo)model, json);
   }

   private static void parseFields(TachikomaInfo info, JSONObject json) {
      if (json != null) {
         // A missing or non-numeric value reads as 0.
         info.versionCode = json.optInt(StringDecoder.decode("", ""));
      }

   }

   private static JSONObject buildJson(TachikomaInfo info, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // Zero is left out and parses back as 0 through optInt's default, so the value survives a
      // round trip.
      if (info.versionCode != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.versionCode);
      }

      return result;
   }
}
