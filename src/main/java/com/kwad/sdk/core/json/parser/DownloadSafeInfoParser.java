/*
 * Converts an AdInfo.DownloadSafeInfo between its fields and a JSONObject, with every key taken
 * from StringDecoder.decode at the moment of use. parseJson and toJson only cast the model and
 * delegate to readFields and writeFields. Reading copies strings, a long and booleans with
 * org.json defaults, maps a "null" string to empty, and builds a fresh nested ComplianceInfo from
 * a sub-object. Writing skips empty strings, zero and false, except for two booleans and the
 * nested model, which are written on every call.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadSafeInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // A model of any other class makes this cast throw ClassCastException.
        readFields((AdInfo.DownloadSafeInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdInfo.DownloadSafeInfo) jsonModel, json);
    }

    private static void readFields(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject json) {
        // With a null object nothing is assigned, so earlier values, including complianceInfo,
        // stay in place.
        if (json != null) {
            // optString returns an empty string for a missing key and can return the text "null"
            // for a JSON null; each following check replaces that text with an empty string, so
            // both cases read as empty.
            downloadSafeInfo.permissionInfo = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.permissionInfo)) {
                downloadSafeInfo.permissionInfo = "";
            }
            downloadSafeInfo.appName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.appName)) {
                downloadSafeInfo.appName = "";
            }
            downloadSafeInfo.corporationName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.corporationName)) {
                downloadSafeInfo.corporationName = "";
            }
            // Missing or non-numeric values read as 0 here, matching the zero check in
            // writeFields.
            downloadSafeInfo.packageSize = json.optLong(StringDecoder.decode("", ""));
            downloadSafeInfo.appVersion = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.appVersion)) {
                downloadSafeInfo.appVersion = "";
            }
            downloadSafeInfo.appPrivacyUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.appPrivacyUrl)) {
                downloadSafeInfo.appPrivacyUrl = "";
            }
            downloadSafeInfo.appPermissionInfoUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.appPermissionInfoUrl)) {
                downloadSafeInfo.appPermissionInfoUrl = "";
            }
            downloadSafeInfo.introductionInfo = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.introductionInfo)) {
                downloadSafeInfo.introductionInfo = "";
            }
            downloadSafeInfo.introductionInfoUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.introductionInfoUrl)) {
                downloadSafeInfo.introductionInfoUrl = "";
            }
            // These two switches read as false when absent, which is also the value writeFields
            // leaves out.
            downloadSafeInfo.secWindowPopNoWifiSwitch = json.optBoolean(StringDecoder.decode("", ""));
            downloadSafeInfo.secWindowPopSwitch = json.optBoolean(StringDecoder.decode("", ""));
            // Unlike the switches above, the fallback for a missing key is parsed from a decoded
            // string; new Boolean(String) gives true only for "true" in any letter case, and false
            // for anything else.
            downloadSafeInfo.downloadPauseEnable = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
            downloadSafeInfo.windowPopUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.windowPopUrl)) {
                downloadSafeInfo.windowPopUrl = "";
            }
            // Same fallback scheme as downloadPauseEnable, with its own decoded string for the
            // default.
            downloadSafeInfo.webPageTipbarSwitch = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
            downloadSafeInfo.webPageTipbarText = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.webPageTipbarText)) {
                downloadSafeInfo.webPageTipbarText = "";
            }
            downloadSafeInfo.autoDownloadUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.autoDownloadUrl)) {
                downloadSafeInfo.autoDownloadUrl = "";
            }
            // A new ComplianceInfo replaces any earlier one on every read with a non-null object;
            // optJSONObject passes null to its parseJson when the key is missing or not an object.
            downloadSafeInfo.complianceInfo = new AdInfo.ComplianceInfo();
            downloadSafeInfo.complianceInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            downloadSafeInfo.recordNumber = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadSafeInfo.recordNumber)) {
                downloadSafeInfo.recordNumber = "";
            }
        }
    }

    private static JSONObject writeFields(AdInfo.DownloadSafeInfo downloadSafeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Each string is added only when non-null and non-empty, so a blank field produces no key.
        if (downloadSafeInfo.permissionInfo != null && !downloadSafeInfo.permissionInfo.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.permissionInfo);
        }
        if (downloadSafeInfo.appName != null && !downloadSafeInfo.appName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.appName);
        }
        if (downloadSafeInfo.corporationName != null && !downloadSafeInfo.corporationName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.corporationName);
        }
        // packageSize is skipped when 0, and reading the object back without the key yields 0
        // again.
        if (downloadSafeInfo.packageSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.packageSize);
        }
        if (downloadSafeInfo.appVersion != null && !downloadSafeInfo.appVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.appVersion);
        }
        if (downloadSafeInfo.appPrivacyUrl != null && !downloadSafeInfo.appPrivacyUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.appPrivacyUrl);
        }
        if (downloadSafeInfo.appPermissionInfoUrl != null && !downloadSafeInfo.appPermissionInfoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.appPermissionInfoUrl);
        }
        if (downloadSafeInfo.introductionInfo != null && !downloadSafeInfo.introductionInfo.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.introductionInfo);
        }
        if (downloadSafeInfo.introductionInfoUrl != null && !downloadSafeInfo.introductionInfoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.introductionInfoUrl);
        }
        // False switches are left out; a missing key reads back as false, so the value survives a
        // round trip.
        if (downloadSafeInfo.secWindowPopNoWifiSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.secWindowPopNoWifiSwitch);
        }
        if (downloadSafeInfo.secWindowPopSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.secWindowPopSwitch);
        }
        // Written even when false: on read a missing key falls back to the decoded default rather
        // than to false, so writing false explicitly keeps it from turning into that default when
        // the object is parsed again.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.downloadPauseEnable);
        if (downloadSafeInfo.windowPopUrl != null && !downloadSafeInfo.windowPopUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.windowPopUrl);
        }
        // Same unconditional write as downloadPauseEnable, for the same reason: its read fallback
        // comes from a decoded string.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.webPageTipbarSwitch);
        if (downloadSafeInfo.webPageTipbarText != null && !downloadSafeInfo.webPageTipbarText.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.webPageTipbarText);
        }
        if (downloadSafeInfo.autoDownloadUrl != null && !downloadSafeInfo.autoDownloadUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.autoDownloadUrl);
        }
        // The nested model is passed to JsonUtils.putModel on every call, with no null or empty
        // check here.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), downloadSafeInfo.complianceInfo);
        if (downloadSafeInfo.recordNumber != null && !downloadSafeInfo.recordNumber.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadSafeInfo.recordNumber);
        }
        // Returns the filled object, which is the caller's own instance unless json was null.
        return json;
    }
}
