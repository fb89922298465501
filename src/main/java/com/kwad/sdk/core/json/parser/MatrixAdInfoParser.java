/*
 * Converts a matrix ad entry to and from JSON, including two nested models. One is a sub-info
 * object; the other is a child entry of the same type, so entries can nest inside one another.
 * Strings and the flag are handled directly here, while the nested parts go to the models' own
 * parseJson and to putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.model.matrix.MatrixAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link MatrixAdInfo} from and to JSON.
 */
public final class MatrixAdInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((MatrixAdInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((MatrixAdInfo)jsonModel, jsonObject);
   }

   private static void parseJson(MatrixAdInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         info.primaryText = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.primaryText)) {
            info.primaryText = "";
         }

         info.secondaryText = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.secondaryText)) {
            info.secondaryText = "";
         }

         // optBoolean gives false when the key is missing or not a boolean; it also accepts the
         // strings "true" and "false".
         info.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
         info.extraText = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.extraText)) {
            info.extraText = "";
         }

         // Every parse replaces the sub and child objects with new ones. optJSONObject yields null
         // when the key is absent or not an object, and in that case the new models' parseJson
         // receives that null.
         info.subInfo = new MatrixAdInfo.MatrixAdSubInfo();
         info.subInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
         info.childInfo = new MatrixAdInfo();
         info.childInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
      }

   }

   private static JSONObject toJson(MatrixAdInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      String text = info.primaryText;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.primaryText);
      }

      text = info.secondaryText;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.secondaryText);
      }

      // The flag is written only when it is true; false is left out and reads back as false.
      if (info.enabled) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.enabled);
      }

      text = info.extraText;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.extraText);
      }

      // Unlike the scalar fields, the nested models are passed to putJsonModel without a null or
      // default check here.
      JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.subInfo);
      JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.childInfo);
      return result;
   }
}
