/*
 * Converts a SplashWebMonitorInfo to and from JSON. The model has three strings (event, url,
 * sceneId), two ints (status, timeType) and a long (durationMs). parseJson reads each field with
 * the opt getter for its type, so a missing key yields "" or 0 rather than an error. A JSON null
 * string also becomes "". toJson writes a field only when it differs from those defaults. The
 * public methods cast the JsonModel and hand it to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashWebMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashWebMonitorInfoConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((SplashWebMonitorInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((SplashWebMonitorInfo) model, jsonObject);
    }

    private static void applyJson(SplashWebMonitorInfo model, JSONObject jsonObject) {
        // A null source returns at once and leaves all six fields unchanged.
        if (jsonObject == null) {
            return;
        }

        // String
        model.event = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as "null"; it is turned into "" so event has one empty
        // form.
        if (JSONObject.NULL.toString().equals(model.event)) {
            model.event = "";
        }

        // int
        model.status = jsonObject.optInt(StringDecoder.decode("", ""));

        // String
        model.url = jsonObject.optString(StringDecoder.decode("", ""));
        // url and sceneId below get the same null-to-empty mapping.
        if (JSONObject.NULL.toString().equals(model.url)) {
            model.url = "";
        }

        // String
        model.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.sceneId)) {
            model.sceneId = "";
        }

        // long
        model.durationMs = jsonObject.optLong(StringDecoder.decode("", ""));

        // int
        model.timeType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(SplashWebMonitorInfo model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            // When no target is supplied a new object is created; a supplied one has the fields
            // added to it and is returned.
            jsonObject = new JSONObject();
        }

        // String
        if (model.event != null
                && !model.event.equals("")) {
            // event is written only when non-empty, which matches the "" that parsing gives for a
            // missing key.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.event);
        }

        // int
        if (model.status != 0) {
            // A status of 0 is left out; parsing the result gives 0 back through optInt.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.status);
        }

        // String
        if (model.url != null
                && !model.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.url);
        }

        // String
        if (model.sceneId != null
                && !model.sceneId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.sceneId);
        }

        // long
        if (model.durationMs != 0) {
            // durationMs is a long, so it is written as a long; for example 1500 is written, and 0
            // is left out and read back as 0 by optLong.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.durationMs);
        }

        // int
        if (model.timeType != 0) {
            // timeType follows the same rule as status: it is written only when non-zero.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.timeType);
        }

        return jsonObject;
    }
}
