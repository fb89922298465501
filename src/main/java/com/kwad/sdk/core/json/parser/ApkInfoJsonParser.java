/*
 * Converts an ApkDownloadInfo to and from a JSONObject, each field read from or written under a
 * key produced by StringDecoder.decode at the point of use. parseJson and toJson are the
 * JsonParser2 entry points; each casts the model and hands the work to a private static worker,
 * readFields or buildJson. Reading overwrites the model's fields in place. Writing leaves out
 * every field still at its default (0, null or empty text, false), so reading that output back
 * gives 0, "" or false for those fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.ApkDownloadHandler.ApkDownloadInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state, so one instance can serve any number of models.
 */
public final class ApkInfoJsonParser implements JsonParser2 {

    @Override
    final public void parseJson(JsonModel model, JSONObject obj) {
        // The caller must pass an ApkDownloadInfo; any other JsonModel makes this cast throw
        // ClassCastException.
        readFields((ApkDownloadInfo) model, obj);
    }

    @Override
    final public JSONObject toJson(JsonModel model, JSONObject obj) {
        return buildJson((ApkDownloadInfo) model, obj);
    }

    private static void readFields(ApkDownloadInfo obj, JSONObject json) {
        // A null source returns at once and leaves every field of the model as it was.
        if (json == null) {
            return;
        }
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        obj.type = json.optInt(StringDecoder.decode("", ""));
        obj.appName = json.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null", so that text is turned into "" here
        // and in each string field below; a real string value "null" is cleared the same way.
        if (JSONObject.NULL.toString().equals(obj.appName)) {
            obj.appName = "";
        }
        obj.pkgName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.pkgName)) {
            obj.pkgName = "";
        }
        obj.version = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.version)) {
            obj.version = "";
        }
        obj.versionCode = json.optInt(StringDecoder.decode("", ""));
        obj.targetVersion = json.optInt(StringDecoder.decode("", ""));
        obj.md5 = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.md5)) {
            obj.md5 = "";
        }
        obj.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.url)) {
            obj.url = "";
        }
        obj.appDeveloper = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.appDeveloper)) {
            obj.appDeveloper = "";
        }
        obj.icon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.icon)) {
            obj.icon = "";
        }
        obj.appDesc = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.appDesc)) {
            obj.appDesc = "";
        }
        obj.appId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.appId)) {
            obj.appId = "";
        }
        obj.privacyUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.privacyUrl)) {
            obj.privacyUrl = "";
        }
        // Each flag reads false unless the value is a boolean true or the text "true".
        obj.autoInstall = json.optBoolean(StringDecoder.decode("", ""));
        obj.silentInstall = json.optBoolean(StringDecoder.decode("", ""));
        obj.wifiOnly = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(ApkDownloadInfo obj, JSONObject json) {
        // With a null target a new object is built; otherwise keys are added to the caller's
        // object, and that same object is returned.
        if (json == null) {
            json = new JSONObject();
        }

        // Zero counts as unset: a type of 0 adds no key, while a type of 3 is written as 3.
        if (obj.type != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.type);
        }
        // Both null and "" skip the key, so a null name and an empty name give the same output.
        if (obj.appName != null && !obj.appName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.appName);
        }
        if (obj.pkgName != null && !obj.pkgName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.pkgName);
        }
        if (obj.version != null && !obj.version.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.version);
        }
        if (obj.versionCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.versionCode);
        }
        if (obj.targetVersion != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.targetVersion);
        }
        if (obj.md5 != null && !obj.md5.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.md5);
        }
        if (obj.url != null && !obj.url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.url);
        }
        if (obj.appDeveloper != null && !obj.appDeveloper.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.appDeveloper);
        }
        if (obj.icon != null && !obj.icon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.icon);
        }
        if (obj.appDesc != null && !obj.appDesc.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.appDesc);
        }
        if (obj.appId != null && !obj.appId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.appId);
        }
        if (obj.privacyUrl != null && !obj.privacyUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.privacyUrl);
        }
        // Only true flags are written; false is left for the reader's optBoolean default to
        // restore.
        if (obj.autoInstall) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.autoInstall);
        }
        if (obj.silentInstall) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.silentInstall);
        }
        if (obj.wifiOnly) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.wifiOnly);
        }
        return json;
    }
}
