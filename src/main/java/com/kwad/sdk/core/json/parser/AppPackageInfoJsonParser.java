/*
 * Copies an AppPackageInfo's package name between the model and a JSONObject. optString gives an
 * empty string for a missing key and the text "null" for a JSON null, and the check afterwards
 * turns that text into an empty string. Writing skips a null or empty name, so an empty name and
 * an absent key look the same in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.app.AppPackageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppPackageInfoJsonParser implements JsonParser2 {

    private static void parseJson(AppPackageInfo packageInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        packageInfo.packageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(packageInfo.packageName)) {
            packageInfo.packageName = "";
        }
    }

    private static JSONObject toJson(AppPackageInfo packageInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String packageName = packageInfo.packageName;
        // When the name is null or empty nothing is written, so a key already present in a
        // caller-supplied object keeps its old value.
        if (packageName != null && !packageName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), packageInfo.packageName);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AppPackageInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AppPackageInfo) jsonModel, jsonObject);
    }
}
