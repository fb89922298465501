/*
 * Converts request parameters (three ints and a long sequence) between an AdRequestParams model
 * and org.json. parseJson and toJson cast the model and forward it to the private helpers. Reading
 * skips a null object, and writing creates a new one when given null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRequestParamsConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((AdRequestParams) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((AdRequestParams) pojo, jsonObject);
    }

    private static void parseFields(AdRequestParams adRequestParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Missing or non-numeric keys read as 0. A source without these keys therefore resets each
        // field to 0 rather than keeping its earlier value.
        adRequestParams.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));

        adRequestParams.taskType = jsonObject.optInt(StringDecoder.decode("", ""));

        adRequestParams.count = jsonObject.optInt(StringDecoder.decode("", ""));

        adRequestParams.sequence = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(AdRequestParams adRequestParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Each field is written only when it is non-zero. With count 3 and sequence 0, the output
        // holds the count key but no sequence key.
        if (adRequestParams.adStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRequestParams.adStyle);
        }
        if (adRequestParams.taskType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRequestParams.taskType);
        }
        if (adRequestParams.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRequestParams.count);
        }
        if (adRequestParams.sequence != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRequestParams.sequence);
        }
        return jsonObject;
    }
}
