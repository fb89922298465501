/*
 * Reads and writes the playableOrientation integer of an AdInfo.PlayableStyleInfo under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableStyleInfoJsonParser implements JsonParser2 {
    private static void fromJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt yields 0 when the key is missing or the value is not a number, so a model that
        // receives no value ends with orientation 0.
        playableStyleInfo.playableOrientation = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * The passed object is filled and returned; when it is null, a new JSONObject is created for
     * the result.
     */
    private static JSONObject toJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i10 = playableStyleInfo.playableOrientation;
        // An orientation of 0 is not written, and reading the result back gives 0 again, so the
        // value survives a round trip.
        if (i10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i10);
        }
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((AdInfo.PlayableStyleInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.PlayableStyleInfo) jsonModel, jSONObject);
    }
}
