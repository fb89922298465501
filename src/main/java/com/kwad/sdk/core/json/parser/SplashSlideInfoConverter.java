/*
 * Converts an AdMatrixInfo.SplashSlideInfo to and from JSON. The model has two strings (title,
 * subtitle), two ints (style, convertDistance) and a nested DownloadTexts object. parseJson reads
 * the flat fields with the opt getters, then builds a new DownloadTexts and lets it parse its own
 * sub-object. toJson writes the flat fields only when they are non-empty or non-zero, then hands
 * the nested model to JsonUtils.putModel. Both public methods cast the JsonModel and pass it to
 * private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSlideInfoConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((AdMatrixInfo.SplashSlideInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.SplashSlideInfo) model, jsonObject);
    }

    private static void applyJson(AdMatrixInfo.SplashSlideInfo model, JSONObject jsonObject) {
        // A null source returns before anything is read, so every field, the nested object
        // included, keeps its old value.
        if (jsonObject == null) {
            return;
        }

        // String
        model.title = jsonObject.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null; this maps it to "" so it reads the
        // same as a missing title.
        if (JSONObject.NULL.toString().equals(model.title)) {
            model.title = "";
        }

        // String
        model.subtitle = jsonObject.optString(StringDecoder.decode("", ""));
        // subtitle gets the same treatment, so it is "" rather than null when absent or null.
        if (JSONObject.NULL.toString().equals(model.subtitle)) {
            model.subtitle = "";
        }

        // int
        model.style = jsonObject.optInt(StringDecoder.decode("", ""));

        // int
        model.convertDistance = jsonObject.optInt(StringDecoder.decode("", ""));

        // A new DownloadTexts is made on every parse. optJSONObject returns null when the key is
        // missing or not an object, and that null goes straight to the nested parseJson.
        model.downloadTexts = new AdMatrixInfo.DownloadTexts();
        model.downloadTexts.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject buildJson(AdMatrixInfo.SplashSlideInfo model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // String
        if (model.title != null
                && !model.title.equals("")) {
            // Empty strings are skipped, and zero ints are skipped below, since parsing a missing
            // key gives back "" or 0 anyway.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.title);
        }

        // String
        if (model.subtitle != null
                && !model.subtitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.subtitle);
        }

        // int
        if (model.style != 0) {
            // style 0 writes nothing, while style 2 writes 2; convertDistance follows the same
            // rule.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.style);
        }

        // int
        if (model.convertDistance != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.convertDistance);
        }

        // The nested model is passed to putModel with no null check, unlike the fields above.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), model.downloadTexts);

        return jsonObject;
    }
}
