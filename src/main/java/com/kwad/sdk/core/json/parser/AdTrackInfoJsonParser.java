/*
 * Converts an AdInfo.AdTrackInfo, holding a type number and a list of URL strings, to and from
 * JSON. parseJson and toJson cast the model and delegate to the static readFromJson and
 * writeToJson.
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

public final class AdTrackInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((AdInfo.AdTrackInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((AdInfo.AdTrackInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adTrackInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
        // Created even when the array is absent, so after a non-null parse urls is an empty list,
        // not null.
        adTrackInfo.urls = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element is cast straight to String. A number, object or JSON null in the
                // array throws ClassCastException, leaving only the URLs before it in the list.
                adTrackInfo.urls.add((String) optJSONArray.opt(i));
            }
        }
    }

    private static JSONObject writeToJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // type is left out when 0, which optInt returns for a missing key when reading. urls is
        // written with no check.
        if (adTrackInfo.type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackInfo.type);
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackInfo.urls);
        return jsonObject;
    }
}
