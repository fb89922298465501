package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixTemplateJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be an AdMatrixInfo.MatrixTemplate; any other JsonModel fails this cast.
        parseMatrixTemplate((AdMatrixInfo.MatrixTemplate) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildMatrixTemplateJson((AdMatrixInfo.MatrixTemplate) jsonModel, jsonObject);
    }

    private static void parseMatrixTemplate(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject jsonObject) {
        // A null source leaves all four template fields unchanged.
        if (jsonObject == null) {
            return;
        }

        matrixTemplate.templateUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text null; each string field here resets that text
        // to the empty string.
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateUrl)) {
            matrixTemplate.templateUrl = "";
        }
        matrixTemplate.templateVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateVersion)) {
            matrixTemplate.templateVersion = "";
        }
        // The version code is read as a long, so it stays 0 when the key is absent and is coerced
        // from a numeric string such as "12" to 12.
        matrixTemplate.templateVersionCode = jsonObject.optLong(StringDecoder.decode("", ""));
        matrixTemplate.templateMd5 = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateMd5)) {
            matrixTemplate.templateMd5 = "";
        }
    }

    private static JSONObject buildMatrixTemplateJson(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // A null or empty string field produces no key, which parse reads back as the empty
        // string.
        if (matrixTemplate.templateUrl != null && !matrixTemplate.templateUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateUrl);
        }
        if (matrixTemplate.templateVersion != null && !matrixTemplate.templateVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateVersion);
        }
        // A version code of 0 is omitted, so an object without it reads back as 0.
        if (matrixTemplate.templateVersionCode != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateVersionCode);
        }
        if (matrixTemplate.templateMd5 != null && !matrixTemplate.templateMd5.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateMd5);
        }
        return jsonObject;
    }
}
