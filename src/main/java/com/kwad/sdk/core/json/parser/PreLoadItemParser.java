/*
 * Maps a splash PreLoadItem to and from JSON with two long fields, cacheTime and expiredTime, and
 * a string preloadId. Each write skips zero or empty values, and each read turns a missing key
 * back into the same zero or empty value, so defaults round-trip without appearing in the JSON.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.SplashPreloadManager;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PreLoadItemParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readPreLoadItem((SplashPreloadManager.PreLoadItem) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writePreLoadItem((SplashPreloadManager.PreLoadItem) parsingItem, json);
    }

    private static void readPreLoadItem(SplashPreloadManager.PreLoadItem item, JSONObject json) {
        if (json == null) {
            return;
        }
        item.cacheTime = json.optLong(StringDecoder.decode("", ""));
        item.expiredTime = json.optLong(StringDecoder.decode("", ""));
        item.preloadId = json.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text of JSONObject.NULL; that text is mapped to an
        // empty id, so a stored string with the same text is treated the same way.
        if (JSONObject.NULL.toString().equals(item.preloadId)) {
            item.preloadId = "";
        }
    }

    private static JSONObject writePreLoadItem(SplashPreloadManager.PreLoadItem item, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (item.cacheTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), item.cacheTime);
        }
        if (item.expiredTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), item.expiredTime);
        }
        // Null and empty ids are both left out, and either reads back as an empty id.
        if (item.preloadId != null && !item.preloadId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), item.preloadId);
        }
        return json;
    }
}
