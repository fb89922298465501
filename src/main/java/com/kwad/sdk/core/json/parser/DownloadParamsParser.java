/*
 * Maps a DownloadParams model to and from a JSONObject, one key per field, with every key produced
 * at run time by StringDecoder.decode. parseJson and toJson only cast the generic model and hand
 * it to readFields or writeFields. Reading fills each field using the org.json defaults for
 * missing keys and turns a "null" string into an empty string. Writing adds only the fields that
 * differ from those defaults, so a field left at its default is omitted and comes back with the
 * same default on the next read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if any other JsonModel is passed, so this parser must
        // only be paired with DownloadParams.
        readFields((DownloadParams) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Returns whatever writeFields returns: the caller's object with keys added, or a new
        // object when json is null.
        return writeFields((DownloadParams) jsonModel, json);
    }

    private static void readFields(DownloadParams params, JSONObject json) {
        // A null object leaves every field of params as it was rather than resetting it.
        if (json != null) {
            // optString yields an empty string for a missing key but can yield the text "null" for
            // a JSON null value; the check after each string read turns that text into an empty
            // string, so a null and an absent key look alike.
            params.mDownloadid = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mDownloadid)) {
                params.mDownloadid = "";
            }
            params.mAppName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mAppName)) {
                params.mAppName = "";
            }
            params.mPkgname = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mPkgname)) {
                params.mPkgname = "";
            }
            params.mVersion = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mVersion)) {
                params.mVersion = "";
            }
            params.mVersionCode = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mVersionCode)) {
                params.mVersionCode = "";
            }
            // optLong gives 0 when the key is missing or the value cannot be read as a number, the
            // same 0 that writeFields treats as not set.
            params.mAppSize = json.optLong(StringDecoder.decode("", ""));
            params.mFileMd5 = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mFileMd5)) {
                params.mFileMd5 = "";
            }
            params.mFileUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mFileUrl)) {
                params.mFileUrl = "";
            }
            params.mAppIcon = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mAppIcon)) {
                params.mAppIcon = "";
            }
            params.mShortDesc = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.mShortDesc)) {
                params.mShortDesc = "";
            }
            // optInt and the optBoolean reads below follow the same rule, giving 0 or false for
            // missing or unreadable values.
            params.mTaskId = json.optInt(StringDecoder.decode("", ""));
            params.filePath = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(params.filePath)) {
                params.filePath = "";
            }
            params.requestInstallPermission = json.optBoolean(StringDecoder.decode("", ""));
            params.downloadEnablePause = json.optBoolean(StringDecoder.decode("", ""));
            params.downloadPlace = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(DownloadParams params, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A string is written only when it is non-null and non-empty, so an empty field adds no
        // key and any existing key of that name in a passed-in json is left untouched.
        if (params.mDownloadid != null && !params.mDownloadid.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mDownloadid);
        }
        if (params.mAppName != null && !params.mAppName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mAppName);
        }
        if (params.mPkgname != null && !params.mPkgname.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mPkgname);
        }
        if (params.mVersion != null && !params.mVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mVersion);
        }
        if (params.mVersionCode != null && !params.mVersionCode.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mVersionCode);
        }
        // Numbers are skipped when zero and booleans when false; for example mTaskId 0 writes
        // nothing, and reading that object back gives 0 again through optInt.
        if (params.mAppSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mAppSize);
        }
        if (params.mFileMd5 != null && !params.mFileMd5.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mFileMd5);
        }
        if (params.mFileUrl != null && !params.mFileUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mFileUrl);
        }
        if (params.mAppIcon != null && !params.mAppIcon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mAppIcon);
        }
        if (params.mShortDesc != null && !params.mShortDesc.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mShortDesc);
        }
        if (params.mTaskId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.mTaskId);
        }
        if (params.filePath != null && !params.filePath.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.filePath);
        }
        if (params.requestInstallPermission) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.requestInstallPermission);
        }
        if (params.downloadEnablePause) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.downloadEnablePause);
        }
        if (params.downloadPlace != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.downloadPlace);
        }
        // This is the same instance that was filled, so a caller passing its own object gets it
        // back extended.
        return json;
    }
}
