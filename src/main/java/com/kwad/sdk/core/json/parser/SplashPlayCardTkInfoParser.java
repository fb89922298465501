/*
 * Maps the single tkTimeout field of AdMatrixInfo.SplashPlayCardTKInfo to and from JSON, with
 * parseJson and toJson handing off to private read and write methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashPlayCardTkInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readTkInfo(jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTkInfo(jsonModel, jsonObject);
    }

    private static void readTkInfo(JsonModel jsonModel, JSONObject jsonObject) {
        AdMatrixInfo.SplashPlayCardTKInfo splashPlayCardTKInfo = (AdMatrixInfo.SplashPlayCardTKInfo) jsonModel;
        if (jsonObject == null) {
            return;
        }
        // When the key is missing or not numeric, optInt falls back to a default parsed from a
        // decoded string on every call; new Integer throws NumberFormatException if that text is
        // not an integer.
        splashPlayCardTKInfo.tkTimeout = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeTkInfo(JsonModel jsonModel, JSONObject jsonObject) {
        AdMatrixInfo.SplashPlayCardTKInfo splashPlayCardTKInfo = (AdMatrixInfo.SplashPlayCardTKInfo) jsonModel;
        JSONObject result = jsonObject == null ? new JSONObject() : jsonObject;
        // Unlike the field writers in the other parsers here, tkTimeout is written even when 0, so
        // the key is always present.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), splashPlayCardTKInfo.tkTimeout);
        return result;
    }
}
