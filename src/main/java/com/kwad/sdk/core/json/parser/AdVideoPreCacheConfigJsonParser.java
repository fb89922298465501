/*
 * Reads and writes an AdVideoPreCacheConfig's two fields against a JSONObject for JsonParser2,
 * using keys from StringDecoder.decode. Unlike the other fields, the cache size has a fallback
 * that is not 0, and it is always written out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdVideoPreCacheConfigJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((AdVideoPreCacheConfig) model, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((AdVideoPreCacheConfig) model, jsonObject);
    }

    private static void fillFromJson(AdVideoPreCacheConfig adVideoPreCacheConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback is parsed from decoded text by new Integer on every call, even when the key
        // is present. If that text were not numeric, it would throw NumberFormatException.
        adVideoPreCacheConfig.adVideoPreCacheSize = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // A missing key or a non-boolean value gives false.
        adVideoPreCacheConfig.continueLoadingAll = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdVideoPreCacheConfig adVideoPreCacheConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Written with no zero check, because a missing key reads back as the fallback above.
        // Keeping the key means a stored 0 is not replaced by that fallback on the next read.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adVideoPreCacheConfig.adVideoPreCacheSize);
        boolean continueLoadingAll = adVideoPreCacheConfig.continueLoadingAll;
        // false is omitted, which is safe because optBoolean reads a missing key back as false.
        if (continueLoadingAll) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), continueLoadingAll);
        }
        return jsonObject;
    }
}
