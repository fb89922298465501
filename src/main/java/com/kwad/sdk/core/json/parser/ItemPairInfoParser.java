/*
 * Reads and writes one key/value string pair of a strategy config as JSON through the JsonParser2
 * interface, casting the generic model to the pair type.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.model.StrategyConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link StrategyConfig.ItemPairInfo} from and to JSON.
 */
public final class ItemPairInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((StrategyConfig.ItemPairInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((StrategyConfig.ItemPairInfo)jsonModel, jsonObject);
   }

   private static void parseJson(StrategyConfig.ItemPairInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         // A missing key and a JSON null both end up as empty strings, so after parsing neither
         // field is null.
         info.key = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.key)) {
            info.key = "";
         }

         info.value = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.value)) {
            info.value = "";
         }
      }

   }

   private static JSONObject toJson(StrategyConfig.ItemPairInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      String text = info.key;
      // Null or empty fields are omitted. For example, a pair with key "a" and an empty value
      // writes only the key field, and parsing that output gives back an empty value.
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.key);
      }

      text = info.value;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.value);
      }

      return result;
   }
}
