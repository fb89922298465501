/*
 * Maps an AdInfo.AdConversionInfo.DeeplinkItemInfo, made of two integer lists and a URL string, to
 * and from a JSONObject. Parsing rebuilds both lists from JSON arrays and turns a JSON-null URL
 * into an empty string. Serialising writes both lists every time but writes the URL only when it
 * is non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DeeplinkItemInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((AdInfo.AdConversionInfo.DeeplinkItemInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.AdConversionInfo.DeeplinkItemInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Creating the list first means a missing key, or a value that is not an array, yields an
        // empty list and never null.
        deeplinkItemInfo.sceneConf = new ArrayList();
        JSONArray sceneConfArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (sceneConfArray != null) {
            for (int i = 0; i < sceneConfArray.length(); i++) {
                // Each element must already be an Integer instance. A string, a JSON null or any
                // other kind of value fails the cast with ClassCastException, and the remaining
                // fields are left unparsed.
                deeplinkItemInfo.sceneConf.add((Integer) sceneConfArray.opt(i));
            }
        }
        deeplinkItemInfo.areaConf = new ArrayList();
        JSONArray areaConfArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (areaConfArray != null) {
            for (int i = 0; i < areaConfArray.length(); i++) {
                deeplinkItemInfo.areaConf.add((Integer) areaConfArray.opt(i));
            }
        }
        deeplinkItemInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deeplinkItemInfo.url)) {
            deeplinkItemInfo.url = "";
        }
    }

    private static JSONObject toJson(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both lists are written with no emptiness check, unlike the URL below.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.sceneConf);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.areaConf);
        String url = deeplinkItemInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.url);
        }
        return jsonObject;
    }
}
