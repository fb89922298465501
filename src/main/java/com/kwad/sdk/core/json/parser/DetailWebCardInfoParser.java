/*
 * Reads and writes the eight fields of an AdStyleInfo.PlayDetailInfo.DetailWebCardInfo: two ints,
 * four longs and two strings. parseJson copies values from a JSONObject into the model, and toJson
 * writes back only the non-default ones. Both cast the JsonModel argument and call a private
 * static helper. Each key is produced by StringDecoder.decode at the point of use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailWebCardInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseInfo((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsonModel, jsonObject);
    }

    private static void parseInfo(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jsonObject) {
        // With no input object the model keeps its current values.
        if (jsonObject == null) {
            return;
        }
        detailWebCardInfo.style = jsonObject.optInt(StringDecoder.decode("", ""));
        detailWebCardInfo.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
        // A fractional number such as 2.9 is truncated to 2 by optLong, and a missing or
        // non-numeric value gives 0.
        detailWebCardInfo.typeLandscape = jsonObject.optLong(StringDecoder.decode("", ""));
        detailWebCardInfo.typePortrait = jsonObject.optLong(StringDecoder.decode("", ""));
        detailWebCardInfo.cardUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // Replaces a value equal to the text of JSONObject.NULL, as a JSON null can yield, with an
        // empty string so that buildJson later skips the field.
        if (JSONObject.NULL.toString().equals(detailWebCardInfo.cardUrl)) {
            detailWebCardInfo.cardUrl = "";
        }
        detailWebCardInfo.cardData = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(detailWebCardInfo.cardData)) {
            detailWebCardInfo.cardData = "";
        }
        detailWebCardInfo.cardShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
        detailWebCardInfo.cardType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each numeric field is written only when non-zero, so after a round trip an explicit 0 in
        // the input cannot be told apart from a missing key.
        if (detailWebCardInfo.style != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.style);
        }
        if (detailWebCardInfo.maxTimeOut != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.maxTimeOut);
        }
        if (detailWebCardInfo.typeLandscape != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.typeLandscape);
        }
        if (detailWebCardInfo.typePortrait != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.typePortrait);
        }
        if (detailWebCardInfo.cardUrl != null && !detailWebCardInfo.cardUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardUrl);
        }
        if (detailWebCardInfo.cardData != null && !detailWebCardInfo.cardData.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardData);
        }
        if (detailWebCardInfo.cardShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardShowTime);
        }
        if (detailWebCardInfo.cardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardType);
        }
        // Returns the instance the caller passed, now holding the added keys, or the new object
        // created above.
        return jsonObject;
    }
}
