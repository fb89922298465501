/*
 * Converts an AdMatrixInfo.SplashEndCardTKInfo, made of two int and two boolean end-card settings,
 * to and from a JSONObject. Unlike the other parsers here, a missing key does not become 0 or
 * false, because parseJson supplies a fallback for each field. toJson therefore writes every field
 * without checking for zero or false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashEndCardTKJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSplashEndCardTKInfo((AdMatrixInfo.SplashEndCardTKInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSplashEndCardTKJson((AdMatrixInfo.SplashEndCardTKInfo) model, json);
    }

    private static void fillSplashEndCardTKInfo(AdMatrixInfo.SplashEndCardTKInfo info, JSONObject json) {
        // A null object leaves all four settings at their current values, not at the fallbacks.
        if (json == null) {
            return;
        } else {
            // each field falls back to a default value parsed from a string
            info.endCardCountDaily =
                    json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            info.endCardShowSecond =
                    json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            // new Boolean built from a string is true only for "true" in any letter case, so any
            // other fallback text gives false.
            info.endCardFullScreenClick =
                    json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
            info.endCardShowCountDown =
                    json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        }
    }

    private static JSONObject buildSplashEndCardTKJson(AdMatrixInfo.SplashEndCardTKInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        // All four keys are written, zero and false included, because a key that is left out would
        // read back as its fallback, and that fallback can differ from the stored value.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.endCardCountDaily);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.endCardShowSecond);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.endCardFullScreenClick);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.endCardShowCountDown);
        return result;
    }

}
