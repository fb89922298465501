/*
 * Maps a CrashInfo to and from a JSONObject. parseJson and toJson only cast the JsonModel and pass
 * it to the two private static helpers, which read and write the same eight fields under keys
 * returned by StringDecoder.decode. When a key is absent, parsing fills the field with the
 * org.json default: 0 for the ints and "" for the strings. Writing skips any field that still
 * holds that default, so a record written and read back keeps all of its values. The converter
 * itself holds no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.model.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Passing a model that is not a CrashInfo fails here with a ClassCastException.
        parseCrashInfo((CrashInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildCrashInfoJson((CrashInfo) jsonModel, jSONObject);
    }

    /**
     * A null object leaves every field as it was; otherwise all eight fields are overwritten,
     * including those whose key is missing.
     */
    private static void parseCrashInfo(CrashInfo crashInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        crashInfo.errorType = jSONObject.optInt(StringDecoder.decode("", ""));
        crashInfo.stackTrace = jSONObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null", which equals
        // JSONObject.NULL.toString(), so this turns it into ""; a literal "null" string is cleared
        // the same way, and the same guard follows each string field below.
        if (JSONObject.NULL.toString().equals(crashInfo.stackTrace)) {
            crashInfo.stackTrace = "";
        }
        crashInfo.sdkType = jSONObject.optInt(StringDecoder.decode("", ""));
        crashInfo.threadName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.threadName)) {
            crashInfo.threadName = "";
        }
        crashInfo.processName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.processName)) {
            crashInfo.processName = "";
        }
        crashInfo.version = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.version)) {
            crashInfo.version = "";
        }
        crashInfo.extra = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.extra)) {
            crashInfo.extra = "";
        }
        crashInfo.deviceInfo = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.deviceInfo)) {
            crashInfo.deviceInfo = "";
        }
    }

    /**
     * When the caller passes an object, the keys are added to it and its other entries remain; a
     * null argument gets a fresh object.
     */
    private static JSONObject buildCrashInfoJson(CrashInfo crashInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is what optInt returns for a missing key, so leaving it out reads back as the same
        // value.
        if (crashInfo.errorType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.errorType);
        }
        if (crashInfo.stackTrace != null && !crashInfo.stackTrace.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.stackTrace);
        }
        if (crashInfo.sdkType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.sdkType);
        }
        if (crashInfo.threadName != null && !crashInfo.threadName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.threadName);
        }
        if (crashInfo.processName != null && !crashInfo.processName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.processName);
        }
        if (crashInfo.version != null && !crashInfo.version.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.version);
        }
        if (crashInfo.extra != null && !crashInfo.extra.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.extra);
        }
        if (crashInfo.deviceInfo != null && !crashInfo.deviceInfo.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashInfo.deviceInfo);
        }
        return jSONObject;
    }
}
