/*
 * Converts a matrix sub-info record (a name, an enable flag and a list of field descriptions)
 * between the model and org.json. parseJson and toJson cast the model and pass it on. List
 * elements are parsed by each element's own parseJson, so their nested structure is handled by the
 * element type. Reading a null object changes nothing, and writing into null starts a new
 * JSONObject.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.matrix.model.MatrixAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixGroupConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((MatrixAdInfo.MatrixAdSubInfo) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((MatrixAdInfo.MatrixAdSubInfo) pojo, jsonObject);
    }

    private static void parseFields(MatrixAdInfo.MatrixAdSubInfo matrixAdSubInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        matrixAdSubInfo.name = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixAdSubInfo.name)) {
            matrixAdSubInfo.name = "";
        }
        // optBoolean yields false when the key is missing or not a boolean.
        matrixAdSubInfo.enable = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A new list replaces the old one on each parse, so an absent or non-array key leaves an
        // empty list, not null.
        matrixAdSubInfo.fieldList = new ArrayList<>();
        JSONArray fieldListJsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (fieldListJsonArray != null) {
            for (int i = 0; i < fieldListJsonArray.length(); i++) {
                MatrixAdInfo.ClassFieldInfo item = new MatrixAdInfo.ClassFieldInfo();
                // Entries that are not objects arrive here as null and are still appended.
                item.parseJson(fieldListJsonArray.optJSONObject(i));
                matrixAdSubInfo.fieldList.add(item);
            }
        }
    }

    private static JSONObject buildJson(MatrixAdInfo.MatrixAdSubInfo matrixAdSubInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        if (matrixAdSubInfo.name != null && !matrixAdSubInfo.name.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixAdSubInfo.name);
        }
        // Only true is written. False is omitted and reads back as false.
        if (matrixAdSubInfo.enable) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixAdSubInfo.enable);
        }
        // The list is written on every call, even when it is empty.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixAdSubInfo.fieldList);
        return jsonObject;
    }
}
