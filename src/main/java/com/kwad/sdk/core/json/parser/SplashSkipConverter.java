/*
 * Reads and writes the single integer skipSecond of a SplashSkipViewModel as JSON. parseJson takes
 * the number with optInt, and toJson writes it only when it is non-zero. The public methods cast
 * the JsonModel to SplashSkipViewModel before calling the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.SplashSkipViewModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSkipConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((SplashSkipViewModel) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((SplashSkipViewModel) model, jsonObject);
    }

    private static void applyJson(SplashSkipViewModel model, JSONObject jsonObject) {
        // A null source returns before the field is touched, so skipSecond keeps its earlier
        // value.
        if (jsonObject == null) {
            return;
        }

        // int
        int val;
        // optInt returns 0 when the key is missing or its value cannot be read as a number, so
        // such input sets skipSecond to 0.
        val = jsonObject.optInt(StringDecoder.decode("", ""));
        model.skipSecond = val;
    }

    private static JSONObject buildJson(SplashSkipViewModel model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // int
        if (model.skipSecond != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.skipSecond);
        }

        return jsonObject;
    }
}
