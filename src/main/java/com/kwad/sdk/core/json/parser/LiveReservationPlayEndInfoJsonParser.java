/*
 * Carries the two button titles of a LiveReservationPlayEndInfo between the model and a
 * JSONObject. Unlike the sibling parsers, reading falls back to a decoded default string for a
 * missing key, and writing puts both titles without checking for null or empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveReservationPlayEndInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) jsonModel, json);
    }

    private static void readFields(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo liveReservationPlayEndInfo, JSONObject json) {
        if (json != null) {
            // The second argument of optString is the fallback used when the key is absent; here
            // it is a new String built from a decoded value. No check maps a "null" result to
            // empty here, as the other parsers do.
            liveReservationPlayEndInfo.detailBtnTitle = json.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
            liveReservationPlayEndInfo.reservationBtnTitle = json.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeFields(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo liveReservationPlayEndInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Both titles are always passed to JsonUtils.putValue whatever their value, so what
        // appears for a null title depends on that helper.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), liveReservationPlayEndInfo.detailBtnTitle);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), liveReservationPlayEndInfo.reservationBtnTitle);
        return json;
    }
}
