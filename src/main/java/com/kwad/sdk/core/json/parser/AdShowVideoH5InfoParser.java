/*
 * Converts an AdInfo.AdShowVideoH5Info, made of one page type and three video flags, to and from
 * JSON. readFields uses optInt and optBoolean with no explicit fallback, so a missing key reads as
 * 0 or false. writeFields writes a field only when it differs from that default, which keeps the
 * output sparse and a round trip exact.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdShowVideoH5InfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdInfo.AdShowVideoH5Info) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdInfo.AdShowVideoH5Info) jsonModel, jsonObject);
    }

    /**
     * A null object leaves the model unchanged; for a non-null one, all four fields are
     * overwritten, even when their keys are missing.
     */
    private static void readFields(AdInfo.AdShowVideoH5Info adShowVideoH5Info, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adShowVideoH5Info.showPageType = jSONObject.optInt(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoAutoLoopAtH5 = jSONObject.optBoolean(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoMutedAtH5 = jSONObject.optBoolean(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoClickAtH5 = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdInfo.AdShowVideoH5Info adShowVideoH5Info, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Example: showPageType 0 with all three flags false adds no keys to the object.
        if (adShowVideoH5Info.showPageType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adShowVideoH5Info.showPageType);
        }
        if (adShowVideoH5Info.videoAutoLoopAtH5) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoAutoLoopAtH5);
        }
        if (adShowVideoH5Info.videoMutedAtH5) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoMutedAtH5);
        }
        if (adShowVideoH5Info.videoClickAtH5) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoClickAtH5);
        }
        return jSONObject;
    }
}
