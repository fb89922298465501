/*
 * Converts an AdBid to and from a JSONObject. parseJson copies two long values, one int value and
 * two string values out of the object, and toJson writes them back under keys taken from
 * StringDecoder.decode. toJson leaves out any field that is still 0 or empty. parseJson turns an
 * absent key back into 0 or an empty string, so such a field comes back unchanged after a round
 * trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.adbit.AdBid;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBidJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // The cast throws ClassCastException when the model is not an AdBid.
        fillAdBid((AdBid) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildAdBidJson((AdBid) model, json);
    }

    private static void fillAdBid(AdBid bid, JSONObject json) {
        // A null object leaves every field of the bid as it was rather than resetting it to 0 or
        // empty.
        if (json == null) {
            return;
        } else {
            bid.creativeId = json.optLong(StringDecoder.decode("", ""));
            bid.ecpm = json.optLong(StringDecoder.decode("", ""));
            bid.bidEcpm = json.optInt(StringDecoder.decode("", ""));
            bid.winNoticeUrl = json.optString(StringDecoder.decode("", ""));
            // optString yields the text "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(bid.winNoticeUrl)) {
                bid.winNoticeUrl = "";
            }

            bid.materialId = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(bid.materialId)) {
                bid.materialId = "";
            }
        }
    }

    private static JSONObject buildAdBidJson(AdBid bid, JSONObject json) {
        // When a JSONObject is passed in, the fields are added to that object and the same object
        // is returned; only a null argument gets a new one.
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        // Example: creativeId 0 writes no key, while creativeId 42 writes 42.
        if (bid.creativeId != 0L) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), bid.creativeId);
        }

        if (bid.ecpm != 0L) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), bid.ecpm);
        }

        if (bid.bidEcpm != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), bid.bidEcpm);
        }

        if (bid.winNoticeUrl != null && !bid.winNoticeUrl.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), bid.winNoticeUrl);
        }

        if (bid.materialId != null && !bid.materialId.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), bid.materialId);
        }

        return result;
    }
}
