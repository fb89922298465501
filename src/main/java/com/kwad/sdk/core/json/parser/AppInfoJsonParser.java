/*
 * Maps an AppInfoConfigItem's url and packageName strings to and from a JSONObject for
 * JsonParser2. parseJson and toJson cast the model and hand it to private helpers. The helpers
 * read with optString and write through JsonUtils.putValue into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppStatusHandler.AppInfoConfigItem;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((AppInfoConfigItem) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((AppInfoConfigItem) jsonModel, json);
    }

    private static void parseFields(AppInfoConfigItem appInfoConfigItem, JSONObject json) {
        if (json != null) {
            appInfoConfigItem.url = json.optString(StringDecoder.decode("", ""));
            // optString yields the text "null" for a JSON null value, so that text is turned into
            // an empty string. This also catches a literal "null" string. A missing key already
            // reads as an empty string.
            if (JSONObject.NULL.toString().equals(appInfoConfigItem.url)) {
                appInfoConfigItem.url = "";
            }
            appInfoConfigItem.packageName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(appInfoConfigItem.packageName)) {
                appInfoConfigItem.packageName = "";
            }
        }
    }

    private static JSONObject buildJson(AppInfoConfigItem appInfoConfigItem, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String url = appInfoConfigItem.url;
        // Null and empty strings are not written. This matches the parse side, where an absent key
        // reads back as an empty string.
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfoConfigItem.url);
        }
        String packageName = appInfoConfigItem.packageName;
        if (packageName != null && !packageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfoConfigItem.packageName);
        }
        return json;
    }
}
