/*
 * Maps an AppInfo model to and from a JSONObject under the JsonParser2 contract, where parseJson
 * and toJson cast the generic model and hand it to readFields or writeFields. Reading copies one
 * int and five strings and turns the text "null" into "". Writing leaves out a zero id and any
 * null or empty string, so default values are absent from the output and come back as 0 or "" when
 * read again.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.version.model.AppInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoParser implements JsonParser2 {
    @Override
    public final  void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if the model is any JsonModel other than AppInfo.
        readFields((AppInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AppInfo)jsonModel, jsonObject);
    }

    /**
     * With a null object every field keeps its earlier value; otherwise each field is overwritten,
     * and a missing key gives 0 or "" from optInt and optString.
     */
    private static void readFields(AppInfo appInfo, JSONObject json) {
        if (json== null) {
            return;
        }
        appInfo.id = json.optInt(StringDecoder.decode("", ""));
        appInfo.name = json.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null", so this maps it back to ""; a real
        // string value "null" is blanked as well.
        if (JSONObject.NULL.toString().equals(appInfo.name)) {
            appInfo.name = "";
        }
        appInfo.packageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.packageName)) {
            appInfo.packageName = "";
        }
        appInfo.versionName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.versionName)) {
            appInfo.versionName = "";
        }
        appInfo.icon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.icon)) {
            appInfo.icon = "";
        }
        appInfo.description = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.description)) {
            appInfo.description = "";
        }
    }

    /**
     * Adds keys to the given object, or to a new one when it is null, and returns it; keys already
     * present that are not written here stay as they were.
     */
    private static JSONObject writeFields(AppInfo appInfo, JSONObject json) {
        if (json== null) {
            json= new JSONObject();
        }
        // Zero is skipped, e.g. id 0 writes nothing and reads back as 0, so the round trip still
        // keeps the value.
        if (appInfo.id != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.id);
        }
        if ((appInfo.name != null) && (!appInfo.name.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.name);
        }
        if ((appInfo.packageName != null) && (!appInfo.packageName.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.packageName);
        }
        if ((appInfo.versionName != null) && (!appInfo.versionName.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.versionName);
        }
        if ((appInfo.icon != null) && (!appInfo.icon.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.icon);
        }
        if ((appInfo.description != null) && (!appInfo.description.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.description);
        }
        return json;
    }
}
