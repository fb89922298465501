/*
 * Converts aggregation-card settings (change time, daily maximum and interval) to and from JSON.
 * The public methods cast the generic model and hand off to private static helpers. Reading does
 * nothing when the object is null; writing fills the caller's object, or a new one, and returns
 * it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdMatrixInfo.AggregationCardInfo} from and to JSON.
 */
public final class AggregationCardInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      parseJson((AdMatrixInfo.AggregationCardInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return toJson((AdMatrixInfo.AggregationCardInfo)jsonModel, jsonObject);
   }

   private static void parseJson(AdMatrixInfo.AggregationCardInfo info, JSONObject jsonObject) {
      if (jsonObject != null) {
         info.changeTime = jsonObject.optInt(StringDecoder.decode("", ""));
         info.maxTimesPerDay = jsonObject.optInt(StringDecoder.decode("", ""));
         // Unlike the other two fields, a missing interval does not fall back to 0; its default is
         // parsed from a decoded string on every call.
         info.intervalTime = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
      }

   }

   private static JSONObject toJson(AdMatrixInfo.AggregationCardInfo info, JSONObject jsonObject) {
      JSONObject result = jsonObject;
      if (jsonObject == null) {
         result = new JSONObject();
      }

      // Zero counts are left out of the output, and parsing them back with optInt gives 0 again,
      // so the value survives a round trip.
      if (info.changeTime != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.changeTime);
      }

      if (info.maxTimesPerDay != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.maxTimesPerDay);
      }

      // the interval is always written, even when it is zero
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.intervalTime);
      return result;
   }
}
