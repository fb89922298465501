/*
 * Converts a styles model that holds a list of matrix templates. Each list element is built by
 * that element's own parseJson. parseJson and toJson only cast and forward, and toJson writes the
 * whole list under one key through JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixStylesConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.Styles) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.Styles) pojo, jsonObject);
    }

    private static void parseFields(AdMatrixInfo.Styles styles, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The list is replaced before reading, so earlier contents are dropped. An absent or
        // non-array key gives an empty list rather than null.
        styles.templateList = new ArrayList<>();
        JSONArray templateListJsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (templateListJsonArray != null) {
            for (int i = 0; i < templateListJsonArray.length(); i++) {
                AdMatrixInfo.MatrixTemplate item = new AdMatrixInfo.MatrixTemplate();
                // optJSONObject returns null for an entry that is not an object, and that null is
                // passed to the element's parser. The element is still added, so the list length
                // always equals the array length.
                item.parseJson(templateListJsonArray.optJSONObject(i));
                styles.templateList.add(item);
            }
        }
    }

    private static JSONObject buildJson(AdMatrixInfo.Styles styles, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Unlike the scalar fields in the other converters, the list is written with no emptiness
        // check.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), styles.templateList);
        return jsonObject;
    }
}
