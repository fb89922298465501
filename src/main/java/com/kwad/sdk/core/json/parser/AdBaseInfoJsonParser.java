/*
 * Copies six fields of an AdBaseInfo to and from a JSONObject, with every key produced by
 * StringDecoder.decode. The two public methods cast the generic JsonModel and hand off to private
 * static helpers that do the field work. Reading uses the opt getters, so absent keys give 0 or
 * false, except requestId and adPosition, which take a decoded numeric fallback. Writing leaves
 * out zero or false values, except for those same two fields, which are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdBaseInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBaseInfoJsonParser implements JsonParser2 {
    /**
     * A null object returns at once and leaves every field of adBaseInfo as it was.
     */
    private static void fromJson(AdBaseInfo adBaseInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adBaseInfo.posId = jSONObject.optLong(StringDecoder.decode("", ""));
        adBaseInfo.sourceType = jSONObject.optInt(StringDecoder.decode("", ""));
        adBaseInfo.isLive = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // The fallback comes from decoded text parsed by Long and is used when the key is missing
        // or its value is not a number.
        adBaseInfo.requestId = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        adBaseInfo.adType = jSONObject.optInt(StringDecoder.decode("", ""));
        adBaseInfo.adPosition = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    /**
     * When an object is passed it is filled and returned, so the caller's object changes in place;
     * a null argument gets a new object.
     */
    private static JSONObject toJson(AdBaseInfo adBaseInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        long j10 = adBaseInfo.posId;
        if (j10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), j10);
        }
        int i10 = adBaseInfo.sourceType;
        if (i10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i10);
        }
        boolean z10 = adBaseInfo.isLive;
        if (z10) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), z10);
        }
        // requestId is written even when 0, because a missing key would read back as the decoded
        // fallback rather than 0.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adBaseInfo.requestId);
        int i11 = adBaseInfo.adType;
        if (i11 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i11);
        }
        // adPosition is always written for the same reason, since its read also has a decoded
        // fallback.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adBaseInfo.adPosition);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((AdBaseInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdBaseInfo) jsonModel, jSONObject);
    }
}
