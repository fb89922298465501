/*
 * Reads and writes a ListPayload's two lists, stringArray of strings and itemList of
 * ListPayload.ListItem objects, as JSON arrays. parseFields replaces both lists with fresh
 * ArrayLists, then fills them from the arrays when present, handing each item to
 * ListItem.parseJson. buildJson writes both lists into the given or a new object, without the
 * empty-value checks used for scalar fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.JsonParseable;
import com.kwad.sdk.feature.payload.ListPayload;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ListFieldsJsonParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((ListPayload)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((ListPayload)model, json);
   }

   private static void parseFields(ListPayload payload, JSONObject json) {
      if (json != null) {
         // The lists are rebuilt even when the key is absent, so after parsing a non-null object
         // both lists are non-null and may be empty.
         payload.stringArray = new ArrayList<>();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         int index;
         if (array != null) {
            for(index = 0; index < array.length(); ++index) {
               // Each element must be a String; a number or a JSON null makes this cast throw
               // ClassCastException.
               payload.stringArray.add((String)array.opt(index));
            }
         }

         payload.itemList = new ArrayList<>();
         array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            for(index = 0; index < array.length(); ++index) {
               JsonParseable item = new ListPayload.ListItem();
               // optJSONObject yields null for a non-object entry, and the item is added whatever
               // its parse produced.
               item.parseJson(array.optJSONObject(index));
               ((List)payload.itemList).add(item);
            }
         }
      }

   }

   private static JSONObject buildJson(ListPayload payload, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      JsonUtils.putValue(result, StringDecoder.decode("", ""), payload.stringArray);
      JsonUtils.putValue(result, StringDecoder.decode("", ""), payload.itemList);
      return result;
   }
}
