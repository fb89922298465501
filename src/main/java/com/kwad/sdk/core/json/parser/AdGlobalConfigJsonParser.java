/*
 * Maps an AdGlobalConfigInfo to and from JSON: one integer page type plus two nested objects. Each
 * nested object is read by its own model's parseJson and written back through
 * JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo.NeoScanAggregationSceneInfo;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdGlobalConfigJsonParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillGlobalConfig((AdGlobalConfigInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildGlobalConfigJson((AdGlobalConfigInfo) model, json);
    }

    /**
     * A null json leaves the model untouched. Otherwise both nested models are replaced by fresh
     * instances on every call, even when their keys are missing, so these fields are non-null
     * after parsing. What each parseJson does with the null that optJSONObject returns for an
     * absent key is up to that model.
     */
    private static void fillGlobalConfig(AdGlobalConfigInfo configInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        configInfo.neoPageType = json.optInt(StringDecoder.decode("", ""));

        configInfo.neoScanAggregationSceneInfo = new NeoScanAggregationSceneInfo();
        configInfo.neoScanAggregationSceneInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        configInfo.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
        configInfo.adVideoPreCacheConfig.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * neoPageType is written only when non-zero, which matches optInt's default of 0 on read. The
     * nested models go to putJsonModel with no check, so how a null one is handled rests with
     * JsonUtils.
     */
    private static JSONObject buildGlobalConfigJson(AdGlobalConfigInfo configInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (configInfo.neoPageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), configInfo.neoPageType);
        }

        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), configInfo.neoScanAggregationSceneInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), configInfo.adVideoPreCacheConfig);

        return json;
    }
}
