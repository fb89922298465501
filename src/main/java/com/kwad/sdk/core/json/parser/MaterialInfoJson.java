package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MaterialInfoJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be a FeedPageInfo.MaterialInfo; any other JsonModel fails this cast.
        parseMaterialInfo((FeedPageInfo.MaterialInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildMaterialInfoJson((FeedPageInfo.MaterialInfo) jsonModel, jsonObject);
    }

    private static void parseMaterialInfo(FeedPageInfo.MaterialInfo materialInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // An absent or non-numeric type reads as 0.
        materialInfo.materialType = jsonObject.optInt(StringDecoder.decode("", ""));
        materialInfo.materialUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text null and is turned into the empty
        // string.
        if (JSONObject.NULL.toString().equals(materialInfo.materialUrl)) {
            materialInfo.materialUrl = "";
        }
        // creativeId uses optLong, so ids above the int range survive.
        materialInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject buildMaterialInfoJson(FeedPageInfo.MaterialInfo materialInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Zero and empty values are omitted, so a model holding only a URL produces one key.
        if (materialInfo.materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.materialType);
        }
        if (materialInfo.materialUrl != null && !materialInfo.materialUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.materialUrl);
        }
        if (materialInfo.creativeId != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.creativeId);
        }
        return jsonObject;
    }
}
