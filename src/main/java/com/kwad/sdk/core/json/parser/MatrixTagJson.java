package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixTagJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be an AdMatrixInfo.MatrixTag; any other JsonModel fails this cast.
        parseMatrixTag((AdMatrixInfo.MatrixTag) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildMatrixTagJson((AdMatrixInfo.MatrixTag) jsonModel, jsonObject);
    }

    private static void parseMatrixTag(AdMatrixInfo.MatrixTag matrixTag, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        matrixTag.styleId = jsonObject.optInt(StringDecoder.decode("", ""));
        matrixTag.type = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text null, so it is reset to empty.
        if (JSONObject.NULL.toString().equals(matrixTag.type)) {
            matrixTag.type = "";
        }
        // optBoolean gives false when the key is absent; the string "true" is also accepted as
        // true.
        matrixTag.isHide = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildMatrixTagJson(AdMatrixInfo.MatrixTag matrixTag, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        if (matrixTag.styleId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.styleId);
        }
        if (matrixTag.type != null && !matrixTag.type.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.type);
        }
        // Only a true flag is written, since absence already reads back as false.
        if (matrixTag.isHide) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.isHide);
        }
        return jsonObject;
    }
}
