/*
 * Maps a live-shop item's four string fields (id, image URL, title and price) between the model
 * and org.json. parseJson and toJson cast the model and forward it to the private helpers. Each
 * field is read with optString and normalized so that a JSON null becomes "". Each field is
 * written only when non-null and non-empty, which keeps the two directions symmetric.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TKAdLiveShopItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TKAdLiveShopItemConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((TKAdLiveShopItemInfo) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((TKAdLiveShopItemInfo) pojo, jsonObject);
    }

    private static void parseFields(TKAdLiveShopItemInfo tkAdLiveShopItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optString returns "" for a missing key and "null" for a JSON null. The check below maps
        // the second case to "".
        tkAdLiveShopItemInfo.itemId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tkAdLiveShopItemInfo.itemId)) {
            tkAdLiveShopItemInfo.itemId = "";
        }

        tkAdLiveShopItemInfo.imageUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tkAdLiveShopItemInfo.imageUrl)) {
            tkAdLiveShopItemInfo.imageUrl = "";
        }

        tkAdLiveShopItemInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tkAdLiveShopItemInfo.title)) {
            tkAdLiveShopItemInfo.title = "";
        }

        // optString turns a numeric JSON price into its text form, so the field always holds a
        // string.
        tkAdLiveShopItemInfo.price = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tkAdLiveShopItemInfo.price)) {
            tkAdLiveShopItemInfo.price = "";
        }
    }

    private static JSONObject buildJson(TKAdLiveShopItemInfo tkAdLiveShopItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // A null or empty id is skipped. For example, an item with id "" and title "Cup" produces
        // only the title key, and parsing that output gives id "" again.
        if (tkAdLiveShopItemInfo.itemId != null && !tkAdLiveShopItemInfo.itemId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tkAdLiveShopItemInfo.itemId);
        }
        if (tkAdLiveShopItemInfo.imageUrl != null && !tkAdLiveShopItemInfo.imageUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tkAdLiveShopItemInfo.imageUrl);
        }
        if (tkAdLiveShopItemInfo.title != null && !tkAdLiveShopItemInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tkAdLiveShopItemInfo.title);
        }
        if (tkAdLiveShopItemInfo.price != null && !tkAdLiveShopItemInfo.price.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), tkAdLiveShopItemInfo.price);
        }
        return jsonObject;
    }
}
