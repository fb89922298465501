package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MaterialSizeJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be an AdInfo.MaterialSize; any other JsonModel fails this cast.
        parseMaterialSize((AdInfo.MaterialSize) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildMaterialSizeJson((AdInfo.MaterialSize) jsonModel, jsonObject);
    }

    private static void parseMaterialSize(AdInfo.MaterialSize materialSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Each dimension falls back to 0 when its key is absent or not numeric, so a partial
        // object sets only the dimension it carries.
        materialSize.width = jsonObject.optInt(StringDecoder.decode("", ""));
        materialSize.height = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildMaterialSizeJson(AdInfo.MaterialSize materialSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // A size of 0 by 50 is written with the height alone, and parsing that object gives back 0
        // and 50.
        if (materialSize.width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialSize.width);
        }
        if (materialSize.height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialSize.height);
        }
        return jsonObject;
    }
}
