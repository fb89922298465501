/*
 * Converts a StatusInfo to and from JSON. The model has two ints (type, code), two nested models
 * (SplashAdInfo and NativeAdRequestInfo) and a list of AdRequestParams. parseJson reads the ints,
 * then creates each nested object and lets it parse its own sub-object. It then rebuilds the list
 * from an array, one AdRequestParams per element. toJson writes the ints only when non-zero, but
 * passes the nested models and the list on without checks.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestParams;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatusInfoConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((StatusInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((StatusInfo) model, jsonObject);
    }

    private static void applyJson(StatusInfo model, JSONObject jsonObject) {
        // A null source returns before anything is reset, so the nested objects and the list from
        // an earlier parse stay in place.
        if (jsonObject == null) {
            return;
        }

        // int
        model.type = jsonObject.optInt(StringDecoder.decode("", ""));

        // int
        model.code = jsonObject.optInt(StringDecoder.decode("", ""));

        model.splashAdInfo = new StatusInfo.SplashAdInfo();
        // optJSONObject returns null when the key is missing or not an object, and that null is
        // passed to the nested parseJson of the new instance.
        model.splashAdInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));

        model.nativeAdRequestInfo = new StatusInfo.NativeAdRequestInfo();
        // NativeAdRequestInfo is also built anew on each parse and fed its sub-object, or null.
        model.nativeAdRequestInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));

        // The list is replaced first, so a missing array gives an empty list rather than old
        // entries.
        model.adRequestParams = new ArrayList<>();

        JSONArray jsonArrayadRequestParams = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArrayadRequestParams != null) {
            for (int i = 0; i < jsonArrayadRequestParams.length(); ++i) {
                AdRequestParams item = new AdRequestParams();
                // Elements that are not objects yield null from optJSONObject, but an item is
                // still created and added for each one, so the list length always equals the array
                // length.
                item.parseJson(jsonArrayadRequestParams.optJSONObject(i));
                model.adRequestParams.add(item);
            }
        }
    }

    private static JSONObject buildJson(StatusInfo model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // int
        if (model.type != 0) {
            // type and code are omitted when 0, matching the 0 that optInt returns for a missing
            // key.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.type);
        }

        // int
        if (model.code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.code);
        }

        // The nested models and the list are written with no null or emptiness check, so JsonUtils
        // decides what happens to those values.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), model.splashAdInfo);

        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), model.nativeAdRequestInfo);

        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.adRequestParams);

        return jsonObject;
    }
}
