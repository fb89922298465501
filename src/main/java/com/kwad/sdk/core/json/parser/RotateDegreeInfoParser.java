/*
 * Copies the two int fields of AdMatrixInfo.RotateDegreeInfo between the model and a JSONObject.
 * parseJson and toJson cast the model and delegate, reading each value with optInt and writing it
 * only when it is non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RotateDegreeInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.RotateDegreeInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdMatrixInfo.RotateDegreeInfo)jsonModel, jsonObject);
    }

    /**
     * A null object leaves both fields as they were; a missing or non-numeric key reads as 0.
     */
    private static void readFields(AdMatrixInfo.RotateDegreeInfo rotateDegreeInfo, JSONObject json) {
        if (json== null) {
            return;
        }
        rotateDegreeInfo.rotateDegree = json.optInt(StringDecoder.decode("", ""));
        rotateDegreeInfo.direction = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdMatrixInfo.RotateDegreeInfo rotateDegreeInfo, JSONObject json) {
        if (json== null) {
        json= new JSONObject();
        }
        // A degree of 0 is left out, and reading the missing key gives 0 again, so the round trip
        // keeps the value.
        if (rotateDegreeInfo.rotateDegree!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rotateDegreeInfo.rotateDegree);
        }
        if (rotateDegreeInfo.direction!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rotateDegreeInfo.direction);
        }
        return json;
    }
}
