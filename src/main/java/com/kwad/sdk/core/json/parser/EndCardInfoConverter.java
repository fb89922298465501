/*
 * Carries the two int fields of an EndCardInfo, cardShowPlayCount and cardType, between the model
 * and a JSONObject; parseJson and toJson cast the model and call the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class EndCardInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseEndCardInfo((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildEndCardInfoJson((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
    }

    private static void parseEndCardInfo(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, so both fields are reset even when
        // their keys are absent.
        endCardInfo.cardShowPlayCount = jSONObject.optInt(StringDecoder.decode("", ""));
        endCardInfo.cardType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildEndCardInfoJson(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero values are skipped, and a later parse turns a missing key back into 0, so the pair
        // survives a round trip.
        if (endCardInfo.cardShowPlayCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), endCardInfo.cardShowPlayCount);
        }
        if (endCardInfo.cardType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), endCardInfo.cardType);
        }
        return jSONObject;
    }
}
