/*
 * Maps an AppPackageInfo to and from a JSONObject: six string fields, two int fields and one
 * boolean, each under a key produced by StringDecoder.decode. parseJson and toJson cast the
 * generic JsonModel to AppPackageInfo and pass it to the private reader or writer, so any other
 * model type throws ClassCastException. Reading overwrites every field, while writing emits only
 * values that differ from what the reader yields for a missing key, so those defaults survive a
 * write followed by a read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.packages.model.AppPackageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppPackageJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel apppackageinfo, JSONObject apppackageinfoJson) {
        readFields((AppPackageInfo) apppackageinfo, apppackageinfoJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel apppackageinfo, JSONObject apppackageinfoJson) {
        return writeFields((AppPackageInfo) apppackageinfo, apppackageinfoJson);
    }

    /**
     * A null object leaves the model untouched; otherwise every field is overwritten, so a key
     * absent from the JSON resets its field to optString's empty string, optInt's 0 or
     * optBoolean's false instead of keeping the earlier value.
     */
    private static void readFields(AppPackageInfo apppackageinfo, JSONObject apppackageinfoJson) {
        if (apppackageinfoJson == null) {
            return;
        }
        // optString returns the text "null" for a JSON null, and a literal "null" string reads the
        // same way; the check below maps both to an empty string, which is also what a missing key
        // gives.
        apppackageinfo.appName = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.appName)) {
            apppackageinfo.appName = "";
        }
        apppackageinfo.iconUrl = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.iconUrl)) {
            apppackageinfo.iconUrl = "";
        }
        apppackageinfo.appDesc = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.appDesc)) {
            apppackageinfo.appDesc = "";
        }
        apppackageinfo.packageUrl = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.packageUrl)) {
            apppackageinfo.packageUrl = "";
        }
        apppackageinfo.version = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.version)) {
            apppackageinfo.version = "";
        }
        apppackageinfo.md5 = apppackageinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apppackageinfo.md5)) {
            apppackageinfo.md5 = "";
        }
        // Numeric and boolean fields need no null check, since a missing or unconvertible value
        // gives 0 or false.
        apppackageinfo.loadType = apppackageinfoJson.optInt(StringDecoder.decode("", ""));
        apppackageinfo.packageType = apppackageinfoJson.optInt(StringDecoder.decode("", ""));
        apppackageinfo.autoLoad = apppackageinfoJson.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Fills the given object in place, or a new one when null, and returns it; keys already
     * present that are not written here stay as they were.
     */
    private static JSONObject writeFields(AppPackageInfo apppackageinfo, JSONObject apppackageinfoJson) {
        if (apppackageinfoJson == null) {
            apppackageinfoJson = new JSONObject();
        }
        // Empty and null strings are skipped, matching the empty string readFields produces for a
        // missing key.
        String appName = apppackageinfo.appName;
        if (!(appName == null || appName.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.appName);
        }
        String iconUrl = apppackageinfo.iconUrl;
        if (!(iconUrl == null || iconUrl.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.iconUrl);
        }
        String appDesc = apppackageinfo.appDesc;
        if (!(appDesc == null || appDesc.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.appDesc);
        }
        String packageUrl = apppackageinfo.packageUrl;
        if (!(packageUrl == null || packageUrl.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.packageUrl);
        }
        String version = apppackageinfo.version;
        if (!(version == null || version.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.version);
        }
        String md5 = apppackageinfo.md5;
        if (!(md5 == null || md5.equals(""))) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.md5);
        }
        // Zero is treated as the default and skipped; for example loadType 2 is written while 0
        // leaves the key absent.
        int loadType = apppackageinfo.loadType;
        if (!(loadType == 0 || loadType == 0)) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.loadType);
        }
        int packageType = apppackageinfo.packageType;
        if (!(packageType == 0 || packageType == 0)) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), apppackageinfo.packageType);
        }
        // Only true is written, because false is what optBoolean returns when the key is missing.
        boolean autoLoad = apppackageinfo.autoLoad;
        if (autoLoad) {
            JsonUtils.putValue(apppackageinfoJson, StringDecoder.decode("", ""), autoLoad);
        }
        return apppackageinfoJson;
    }
}
