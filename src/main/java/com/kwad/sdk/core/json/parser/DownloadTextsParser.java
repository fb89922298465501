/*
 * Moves the three label strings of AdMatrixInfo.DownloadTexts in and out of a JSONObject under
 * keys from StringDecoder.decode. Reading treats a missing key, a JSON null and the string "null"
 * all as an empty string. Writing adds a key only for a non-empty value, into the caller's object
 * or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadTextsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // Throws ClassCastException when given any model other than AdMatrixInfo.DownloadTexts.
        readFields((AdMatrixInfo.DownloadTexts) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.DownloadTexts) jsonModel, json);
    }

    private static void readFields(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject json) {
        // A null object leaves the three labels unchanged.
        if (json != null) {
            downloadTexts.adActionDescription = json.optString(StringDecoder.decode("", ""));
            // optString can return the text "null" for a JSON null value; this maps it to an empty
            // string.
            if (JSONObject.NULL.toString().equals(downloadTexts.adActionDescription)) {
                downloadTexts.adActionDescription = "";
            }
            downloadTexts.installAppLabel = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadTexts.installAppLabel)) {
                downloadTexts.installAppLabel = "";
            }
            downloadTexts.openAppLabel = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(downloadTexts.openAppLabel)) {
                downloadTexts.openAppLabel = "";
            }
        }
    }

    private static JSONObject writeFields(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Null or empty labels are skipped, so an all-empty model serialises to an object with no
        // keys added.
        if (downloadTexts.adActionDescription != null && !downloadTexts.adActionDescription.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadTexts.adActionDescription);
        }
        if (downloadTexts.installAppLabel != null && !downloadTexts.installAppLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadTexts.installAppLabel);
        }
        if (downloadTexts.openAppLabel != null && !downloadTexts.openAppLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadTexts.openAppLabel);
        }
        return json;
    }
}
