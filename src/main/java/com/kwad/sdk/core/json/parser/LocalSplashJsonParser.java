/*
 * Converts a LocalSplashInfo, made of a last show time and a show count, to and from a JSONObject.
 * parseJson reads the two values with optLong and optInt, and toJson writes each one only when it
 * is non-zero. A missing key reads back as 0, so a zero count that toJson left out is restored as
 * 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.LocalSplashInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LocalSplashJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillLocalSplashInfo((LocalSplashInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildLocalSplashJson((LocalSplashInfo) model, json);
    }

    private static void fillLocalSplashInfo(LocalSplashInfo info, JSONObject json) {
        // With a null object, the previous lastShowTime and showCount stay in place.
        if (json == null) {
            return;
        } else {
            info.lastShowTime = json.optLong(StringDecoder.decode("", ""));
            info.showCount = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildLocalSplashJson(LocalSplashInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        if (info.lastShowTime != 0L) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.lastShowTime);
        }

        if (info.showCount != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.showCount);
        }

        return result;
    }
}
