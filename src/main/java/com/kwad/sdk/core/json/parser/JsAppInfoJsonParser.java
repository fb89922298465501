/*
 * Maps a JsAppInfoParam, a set of device, app and screen values, to and from a JSONObject whose
 * keys all come from StringDecoder.decode. parseJson and toJson cast the JsonModel and delegate to
 * private static helpers. Reading uses optString and optInt, so a missing key yields "" or 0, and
 * any string equal to the text "null" becomes "". Writing skips every field that is null, empty or
 * 0, so the output holds only the values that were set, and reading it back restores the same
 * defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler.JsAppInfoParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsAppInfoJsonParser implements JsonParser2 {
    /**
     * Returns on a null object without touching jsAppInfoParam; otherwise every field is
     * overwritten, with defaults for keys that are missing.
     */
    private static void fromJson(JsAppInfoParam jsAppInfoParam, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        jsAppInfoParam.imei = jSONObject.optString(StringDecoder.decode("", ""));
        // optString gives the word "null" for a JSON null value, so this check maps both that and
        // a literal "null" string to "", e.g. a null value under the imei key leaves imei as "".
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.imei)) {
            jsAppInfoParam.imei = "";
        }
        // Integer fields need no null check: optInt returns 0 for a missing key, a JSON null or
        // text that does not parse as a number.
        jsAppInfoParam.osType = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.osVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.osVersion)) {
            jsAppInfoParam.osVersion = "";
        }
        jsAppInfoParam.apiLevel = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.sdkType = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.appVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.appVersion)) {
            jsAppInfoParam.appVersion = "";
        }
        jsAppInfoParam.appName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.appName)) {
            jsAppInfoParam.appName = "";
        }
        jsAppInfoParam.appId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.appId)) {
            jsAppInfoParam.appId = "";
        }
        jsAppInfoParam.sdkVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.sdkVersion)) {
            jsAppInfoParam.sdkVersion = "";
        }
        jsAppInfoParam.manufacturer = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.manufacturer)) {
            jsAppInfoParam.manufacturer = "";
        }
        jsAppInfoParam.model = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.model)) {
            jsAppInfoParam.model = "";
        }
        jsAppInfoParam.brand = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.brand)) {
            jsAppInfoParam.brand = "";
        }
        jsAppInfoParam.screenWidth = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.locale = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.locale)) {
            jsAppInfoParam.locale = "";
        }
        jsAppInfoParam.screenHeight = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.networkType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.networkType)) {
            jsAppInfoParam.networkType = "";
        }
        jsAppInfoParam.userAgent = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsAppInfoParam.userAgent)) {
            jsAppInfoParam.userAgent = "";
        }
        // The last four integers follow the same rule, 0 when the key is missing, and 0 is also
        // the value toJson leaves out.
        jsAppInfoParam.width = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.height = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.orientation = jSONObject.optInt(StringDecoder.decode("", ""));
        jsAppInfoParam.flags = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Puts each set field into the given object, or into a new one when null is passed, and
     * returns that object.
     */
    private static JSONObject toJson(JsAppInfoParam jsAppInfoParam, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = jsAppInfoParam.imei;
        // A string is written only when it is non-null and not empty, so the "" that fromJson
        // stores for a null value stays out of the output.
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.imei);
        }
        // Integers equal to 0 are left out, and a reader of the output gets 0 back from optInt,
        // e.g. osType 0 writes no key and parses back as 0.
        int i10 = jsAppInfoParam.osType;
        if (i10 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i10);
        }
        String str2 = jsAppInfoParam.osVersion;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.osVersion);
        }
        int i11 = jsAppInfoParam.apiLevel;
        if (i11 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i11);
        }
        int i12 = jsAppInfoParam.sdkType;
        if (i12 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i12);
        }
        String str3 = jsAppInfoParam.appVersion;
        if (str3 != null && !str3.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.appVersion);
        }
        String str4 = jsAppInfoParam.appName;
        if (str4 != null && !str4.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.appName);
        }
        String str5 = jsAppInfoParam.appId;
        if (str5 != null && !str5.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.appId);
        }
        String str6 = jsAppInfoParam.sdkVersion;
        if (str6 != null && !str6.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.sdkVersion);
        }
        String str7 = jsAppInfoParam.manufacturer;
        if (str7 != null && !str7.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.manufacturer);
        }
        String str8 = jsAppInfoParam.model;
        if (str8 != null && !str8.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.model);
        }
        String str9 = jsAppInfoParam.brand;
        if (str9 != null && !str9.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.brand);
        }
        int i13 = jsAppInfoParam.screenWidth;
        if (i13 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i13);
        }
        String str10 = jsAppInfoParam.locale;
        if (str10 != null && !str10.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.locale);
        }
        int i14 = jsAppInfoParam.screenHeight;
        if (i14 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i14);
        }
        String str11 = jsAppInfoParam.networkType;
        if (str11 != null && !str11.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.networkType);
        }
        String str12 = jsAppInfoParam.userAgent;
        if (str12 != null && !str12.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsAppInfoParam.userAgent);
        }
        int i15 = jsAppInfoParam.width;
        if (i15 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i15);
        }
        int i16 = jsAppInfoParam.height;
        if (i16 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i16);
        }
        int i17 = jsAppInfoParam.orientation;
        if (i17 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i17);
        }
        // flags follows the integer rule as well, so a flags value of 0 cannot be told apart from
        // a missing key.
        int i18 = jsAppInfoParam.flags;
        if (i18 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i18);
        }
        // The returned object is the one passed in when it was non-null, so several toJson calls
        // can write into one object.
        return jSONObject;
    }

    /**
     * Casts to JsAppInfoParam; any other JsonModel type throws ClassCastException before a field
     * is read.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((JsAppInfoParam) jsonModel, jSONObject);
    }

    /**
     * Makes the same cast as parseJson, then fills or builds the JSONObject through the private
     * helper.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((JsAppInfoParam) jsonModel, jSONObject);
    }
}
