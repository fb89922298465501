/*
 * Converts an H5 template configuration (a URL, a version and a checksum, all strings) between the
 * TemplateConfig model and org.json. parseJson and toJson cast the model and pass it to the
 * private helpers. Reading does nothing for a null object, and writing starts a new JSONObject
 * when none is given.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((TemplateConfig) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((TemplateConfig) pojo, jsonObject);
    }

    private static void parseFields(TemplateConfig templateConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The three reads follow the same pattern. optString gives "" when the key is missing, and
        // the "null" text it returns for a JSON null is replaced by "". The fields are therefore
        // non-null after any non-null parse.
        templateConfig.h5Url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(templateConfig.h5Url)) {
            templateConfig.h5Url = "";
        }
        templateConfig.h5Version = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(templateConfig.h5Version)) {
            templateConfig.h5Version = "";
        }
        templateConfig.h5Checksum = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(templateConfig.h5Checksum)) {
            templateConfig.h5Checksum = "";
        }
    }

    private static JSONObject buildJson(TemplateConfig templateConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Null or empty strings are omitted, so a config with only a URL set writes one key.
        // Parsing that output back restores "" for the version and checksum.
        if (templateConfig.h5Url != null && !templateConfig.h5Url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Url);
        }
        if (templateConfig.h5Version != null && !templateConfig.h5Version.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Version);
        }
        if (templateConfig.h5Checksum != null && !templateConfig.h5Checksum.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Checksum);
        }
        return jsonObject;
    }
}
