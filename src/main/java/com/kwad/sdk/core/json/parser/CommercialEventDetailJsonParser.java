/*
 * Converts a CommercialEventDetail to and from a JSONObject holding its two string fields,
 * detailKey and detailValue. parseJson fills both fields from the object, and toJson writes them
 * into the given object, or into a new one when that is null. Reading turns a missing key or a
 * JSON null into "", and writing skips null or empty fields, so all of these cases round-trip to
 * an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.event.CommercialEventDetail;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventDetailJsonParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      // The cast throws ClassCastException for any other model type.
      parseFields((CommercialEventDetail)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((CommercialEventDetail)model, json);
   }

   private static void parseFields(CommercialEventDetail detail, JSONObject json) {
      // A null object leaves both fields as they were.
      if (json != null) {
         detail.detailKey = json.optString(StringDecoder.decode("", ""));
         // optString returns "" for a missing key but the text "null" for a JSON null, so this
         // check maps that text, and a literal "null" string, to "".
         if (JSONObject.NULL.toString().equals(detail.detailKey)) {
            detail.detailKey = "";
         }

         detail.detailValue = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(detail.detailValue)) {
            detail.detailValue = "";
         }

      }
   }

   private static JSONObject buildJson(CommercialEventDetail detail, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      if (detail.detailKey != null && !detail.detailKey.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), detail.detailKey);
      }

      if (detail.detailValue != null && !detail.detailValue.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), detail.detailValue);
      }

      return result;
   }
}
