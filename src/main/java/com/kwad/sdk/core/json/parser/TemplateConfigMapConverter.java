/*
 * Converts the SDK template config map, which holds two nested TemplateConfig objects, between the
 * model and org.json. parseJson and toJson cast the model and pass it on. Each nested object is
 * read by the TemplateConfig model's own parseJson and written through JsonUtils.putModel, not
 * field by field here.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigMapConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((SdkConfigData.TemplateConfigMap) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((SdkConfigData.TemplateConfigMap) pojo, jsonObject);
    }

    private static void parseFields(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Fresh objects are created on every parse. Both fields are therefore non-null afterwards,
        // even when the nested key is absent and optJSONObject returns null.
        templateConfigMap.couponOpenConfig = new TemplateConfig();
        templateConfigMap.couponOpenConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));

        templateConfigMap.couponInfoConfig = new TemplateConfig();
        templateConfigMap.couponInfoConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject buildJson(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Both nested models are handed to JsonUtils.putModel as they are, with no emptiness check
        // like the one the string converters apply.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), templateConfigMap.couponOpenConfig);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), templateConfigMap.couponInfoConfig);
        return jsonObject;
    }
}
