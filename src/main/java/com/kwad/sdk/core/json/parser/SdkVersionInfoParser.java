/*
 * Maps an SdkVersionInfo between the model and a JSONObject, with parseJson and toJson casting the
 * model and passing it to readFields and writeFields. An int version code and two strings are
 * read, with the text "null" mapped to "". Each is written only when non-zero or non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.version.model.SdkVersionInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SdkVersionInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((SdkVersionInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((SdkVersionInfo)jsonModel, jsonObject);
    }

    /**
     * A null object leaves all three fields as they were.
     */
    private static void readFields(SdkVersionInfo sdkVersionInfo, JSONObject json) {
        if (json== null) {
            return;
        }
        sdkVersionInfo.versionCode = json.optInt(StringDecoder.decode("", ""));
        sdkVersionInfo.sdkVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkVersionInfo.sdkVersion)) {
            sdkVersionInfo.sdkVersion = "";
        }
        // The build number is read as a string, so a numeric JSON value comes back as its text,
        // e.g. 42 becomes "42".
        sdkVersionInfo.buildNumber = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkVersionInfo.buildNumber)) {
            sdkVersionInfo.buildNumber = "";
        }
    }

    /**
     * Uses the given object, or a new one when it is null; a model with all default values yields
     * no keys here, and that reads back as 0 and "".
     */
    private static JSONObject writeFields(SdkVersionInfo sdkVersionInfo, JSONObject json) {
        if (json== null) {
            json = new JSONObject();
        }
        if (sdkVersionInfo.versionCode!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkVersionInfo.versionCode);
        }
        if ((sdkVersionInfo.sdkVersion != null) && (!sdkVersionInfo.sdkVersion.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkVersionInfo.sdkVersion);
        }
        if ((sdkVersionInfo.buildNumber != null) && (!sdkVersionInfo.buildNumber.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkVersionInfo.buildNumber);
        }
        return json;
    }
}
