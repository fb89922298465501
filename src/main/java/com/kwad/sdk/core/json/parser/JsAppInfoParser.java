/*
 * Moves the app description nested in JsAppStatusHandler between its model and JSON: name,
 * package, version and version code, size, hash, download URL, icon and extra text. Parsing fills
 * every field and uses empty strings and 0 for anything missing; writing skips the fields that
 * hold those defaults. The public methods only cast and delegate. Both accept a null JSON
 * argument: parsing then does nothing, and writing creates a new object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsAppStatusHandler.JsAppInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link JsAppInfo} from and to JSON.
 */
public final class JsAppInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((JsAppInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((JsAppInfo)jsonModel, jsonObject);
   }

   private static void parseJson(JsAppInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         info.appName = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.appName)) {
            info.appName = "";
         }

         info.pkgName = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.pkgName)) {
            info.pkgName = "";
         }

         info.version = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.version)) {
            info.version = "";
         }

         // optInt truncates a fractional number and gives 0 for a missing or non-numeric value.
         info.versionCode = jsonObject.optInt(StringDecoder.decode("", ""));
         // appSize is read with optLong, so sizes beyond the int range are kept.
         info.appSize = jsonObject.optLong(StringDecoder.decode("", ""));
         info.md5 = jsonObject.optString(StringDecoder.decode("", ""));
         // Like the other text fields, the hash is normalised so that a JSON null becomes an empty
         // string instead of the text "null".
         if (JSONObject.NULL.toString().equals(info.md5)) {
            info.md5 = "";
         }

         info.url = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.url)) {
            info.url = "";
         }

         info.icon = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.icon)) {
            info.icon = "";
         }

         info.extraInfo = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.extraInfo)) {
            info.extraInfo = "";
         }
      }

   }

   /**
    * When the caller supplies an object, fields are added to it; keys already in it are not
    * cleared here.
    */
   private static JSONObject toJson(JsAppInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Text fields are written only when they are non-null and non-empty, so only the fields that
      // are set appear in the output.
      String text = info.appName;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appName);
      }

      text = info.pkgName;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pkgName);
      }

      text = info.version;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.version);
      }

      // versionCode and appSize are written only when nonzero; a size of 0 is dropped and reads
      // back as 0.
      if (info.versionCode != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.versionCode);
      }

      if (info.appSize != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appSize);
      }

      text = info.md5;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.md5);
      }

      text = info.url;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.url);
      }

      text = info.icon;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.icon);
      }

      text = info.extraInfo;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.extraInfo);
      }

      return result;
   }
}
