/*
 * Converts a SmallAppInfo, made of one int status and six strings, to and from a JSONObject.
 * parseJson reads the status with optInt and each string with optString, mapping a JSON null to an
 * empty string. toJson writes back the status only when it is non-zero, and each string only when
 * it is neither null nor empty. A missing key reads back as 0 or an empty string, so the fields
 * that toJson leaves out get the same values on the next parse.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.smallApp.SmallAppInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SmallAppInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // Casting throws ClassCastException if the model is not a SmallAppInfo.
        fillSmallAppInfo((SmallAppInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSmallAppJson((SmallAppInfo) model, json);
    }

    private static void fillSmallAppInfo(SmallAppInfo info, JSONObject json) {
        // A null object leaves all seven fields untouched.
        if (json == null) {
            return;
        } else {
            info.status = json.optInt(StringDecoder.decode("", ""));
            // optString also turns a non-string value into text, so a number 12 under this key
            // becomes the string "12".
            info.url = json.optString(StringDecoder.decode("", ""));
            // optString yields the text "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(info.url)) {
                info.url = "";
            }

            info.appId = json.optString(StringDecoder.decode("", ""));
            // The same JSON-null check follows each of the six string reads.
            if (JSONObject.NULL.toString().equals(info.appId)) {
                info.appId = "";
            }

            info.appName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.appName)) {
                info.appName = "";
            }

            info.pagePath = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.pagePath)) {
                info.pagePath = "";
            }

            info.extraData = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.extraData)) {
                info.extraData = "";
            }

            info.message = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.message)) {
                info.message = "";
            }
        }
    }

    private static JSONObject buildSmallAppJson(SmallAppInfo info, JSONObject json) {
        // A non-null argument is filled in place and returned; a null one is replaced by a new
        // object.
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        if (info.status != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.status);
        }

        // A null or empty url writes no key, and parseJson reads that back as an empty string.
        if (info.url != null && !info.url.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.url);
        }

        if (info.appId != null && !info.appId.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appId);
        }

        if (info.appName != null && !info.appName.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appName);
        }

        if (info.pagePath != null && !info.pagePath.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pagePath);
        }

        if (info.extraData != null && !info.extraData.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.extraData);
        }

        if (info.message != null && !info.message.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.message);
        }

        return result;
    }
}
