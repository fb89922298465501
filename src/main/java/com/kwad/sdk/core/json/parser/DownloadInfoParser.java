/*
 * Converts a download record to and from JSON: status, URL, file name, id, path, error text, size,
 * timestamps, retry count and error code. parseJson overwrites every field using optString, optInt
 * and optLong, so an absent key resets a string to empty and a number to 0 instead of keeping the
 * earlier value. toJson writes only the fields that differ from those defaults. parseJson can then
 * rebuild the same values, except that null strings come back as empty ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.download.DownloadInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link DownloadInfo} from and to JSON.
 */
public final class DownloadInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((DownloadInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((DownloadInfo)jsonModel, jsonObject);
   }

   private static void parseJson(DownloadInfo info, JSONObject jsonObject) {
      // A null object leaves every field unchanged; a non-null one replaces all of them.
      if (jsonObject != null) {
         info.status = jsonObject.optInt(StringDecoder.decode("", ""));
         info.url = jsonObject.optString(StringDecoder.decode("", ""));
         // optString returns a JSON null as the text "null", so it becomes an empty string, the
         // same as a missing key.
         if (JSONObject.NULL.toString().equals(info.url)) {
            info.url = "";
         }

         info.fileName = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.fileName)) {
            info.fileName = "";
         }

         info.downloadId = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.downloadId)) {
            info.downloadId = "";
         }

         info.filePath = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.filePath)) {
            info.filePath = "";
         }

         info.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.errorMsg)) {
            info.errorMsg = "";
         }

         // optLong also accepts numbers stored as strings or doubles. A value such as 12.7 is
         // truncated to 12, and anything it cannot parse gives 0.
         info.fileSize = jsonObject.optLong(StringDecoder.decode("", ""));
         info.downloadTime = jsonObject.optLong(StringDecoder.decode("", ""));
         info.costTime = jsonObject.optLong(StringDecoder.decode("", ""));
         info.retryCount = jsonObject.optInt(StringDecoder.decode("", ""));
         info.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
      }

   }

   private static JSONObject toJson(DownloadInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Each numeric field is written only when it is nonzero. A status of 0 is dropped and reads
      // back as 0 through optInt, so nothing is lost.
      if (info.status != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.status);
      }

      String text = info.url;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.url);
      }

      text = info.fileName;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.fileName);
      }

      text = info.downloadId;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.downloadId);
      }

      text = info.filePath;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.filePath);
      }

      text = info.errorMsg;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.errorMsg);
      }

      // The same zero check applies to the long fields, so a size of 0 bytes or a zero cost time
      // does not appear in the output.
      if (info.fileSize != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.fileSize);
      }

      if (info.downloadTime != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.downloadTime);
      }

      if (info.costTime != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.costTime);
      }

      if (info.retryCount != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.retryCount);
      }

      if (info.errorCode != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.errorCode);
      }

      return result;
   }
}
