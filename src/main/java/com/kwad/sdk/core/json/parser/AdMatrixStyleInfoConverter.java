/*
 * Reads and writes a single title string for a matrix style model through org.json. parseJson and
 * toJson cast the model and pass it to the private helpers. A null source leaves the model
 * unchanged, and a null target is replaced by a new object that is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixStyleInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.StyleInfo) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.StyleInfo) pojo, jsonObject);
    }

    private static void parseFields(AdMatrixInfo.StyleInfo styleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        styleInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        // A missing key yields "" and a JSON null yields "null", and both end up as "". After
        // parsing a non-null object, title is therefore never null.
        if (JSONObject.NULL.toString().equals(styleInfo.title)) {
            styleInfo.title = "";
        }
    }

    private static JSONObject buildJson(AdMatrixInfo.StyleInfo styleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        if (styleInfo.title != null && !styleInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), styleInfo.title);
        }
        return jsonObject;
    }
}
