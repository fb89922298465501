/*
 * Maps the two string fields of a CommercialEvent, eventId and eventValue, to and from a
 * JSONObject. parseJson and toJson cast the model and hand off to the private helpers. Reading
 * fills each field from its key. Writing adds keys only for non-empty values, into the passed
 * object or into a fresh one when it is null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.event.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventJsonParser2 implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((CommercialEvent)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((CommercialEvent)model, json);
   }

   private static void parseFields(CommercialEvent event, JSONObject json) {
      if (json != null) {
         event.eventId = json.optString(StringDecoder.decode("", ""));
         // A JSON null comes back from optString as "null", so it is stored as "", like a missing
         // key.
         if (JSONObject.NULL.toString().equals(event.eventId)) {
            event.eventId = "";
         }

         event.eventValue = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(event.eventValue)) {
            event.eventValue = "";
         }

      }
   }

   private static JSONObject buildJson(CommercialEvent event, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // Null and "" are both left out, so an event with eventId "" yields no key and parses back
      // to "".
      if (event.eventId != null && !event.eventId.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), event.eventId);
      }

      if (event.eventValue != null && !event.eventValue.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), event.eventValue);
      }

      return result;
   }
}
