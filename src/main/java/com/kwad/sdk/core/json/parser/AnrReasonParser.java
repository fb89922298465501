/*
 * Maps an ANR reason's tag, short message and long message to and from JSON. The public interface
 * methods cast the model, so passing any other model type throws ClassCastException; the private
 * helpers do the field work.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.model.message.AnrReason;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AnrReason} from and to JSON.
 */
public final class AnrReasonParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((AnrReason)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((AnrReason)jsonModel, jsonObject);
   }

   private static void parseJson(AnrReason reason, JSONObject jsonObject) {
      if (jsonObject != null) {
         reason.mTag = jsonObject.optString(StringDecoder.decode("", ""));
         // optString returns a JSON null as the text "null". This check turns that, and also a
         // literal "null" string, into an empty string.
         if (JSONObject.NULL.toString().equals(reason.mTag)) {
            reason.mTag = "";
         }

         reason.mShortMsg = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(reason.mShortMsg)) {
            reason.mShortMsg = "";
         }

         reason.mLongMsg = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(reason.mLongMsg)) {
            reason.mLongMsg = "";
         }
      }

   }

   private static JSONObject toJson(AnrReason reason, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      String text = reason.mTag;
      // Null and empty strings are skipped, so a reason written with a null tag reads back with an
      // empty tag rather than null.
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), reason.mTag);
      }

      text = reason.mShortMsg;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), reason.mShortMsg);
      }

      text = reason.mLongMsg;
      if (text != null && !"".equals(text)) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), reason.mLongMsg);
      }

      // When the caller supplies an object, the same object is returned, so these fields can be
      // merged into a larger JSON object.
      return result;
   }
}
