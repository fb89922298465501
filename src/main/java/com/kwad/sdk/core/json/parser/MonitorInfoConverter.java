/*
 * Serialises the seven string fields of a MonitorInfo (app id, url, SDK version, package name,
 * device model, OS version and network type) to and from a JSONObject. parseJson and toJson cast
 * the model to MonitorInfo and delegate to the private helpers, which treat every field the same
 * way. On reading, a missing key gives "" and a JSON null is mapped from "null" to "". On writing,
 * null and "" are left out. Because the two rules agree, a MonitorInfo written and read back keeps
 * all of its non-empty values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.MonitorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MonitorInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other type throws ClassCastException at this cast.
        parseMonitorInfo((MonitorInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildMonitorInfoJson((MonitorInfo) jsonModel, jSONObject);
    }

    /**
     * Nothing changes when the object is null; otherwise each of the seven fields is assigned,
     * even if its key is absent.
     */
    private static void parseMonitorInfo(MonitorInfo monitorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        monitorInfo.appId = jSONObject.optString(StringDecoder.decode("", ""));
        // Example: a key mapped to null makes optString return "null", which equals
        // JSONObject.NULL.toString(), so appId becomes ""; a real string "null" is cleared the
        // same way.
        if (JSONObject.NULL.toString().equals(monitorInfo.appId)) {
            monitorInfo.appId = "";
        }
        monitorInfo.url = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.url)) {
            monitorInfo.url = "";
        }
        monitorInfo.sdkVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.sdkVersion)) {
            monitorInfo.sdkVersion = "";
        }
        monitorInfo.packageName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.packageName)) {
            monitorInfo.packageName = "";
        }
        monitorInfo.deviceModel = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.deviceModel)) {
            monitorInfo.deviceModel = "";
        }
        monitorInfo.osVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.osVersion)) {
            monitorInfo.osVersion = "";
        }
        monitorInfo.networkType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(monitorInfo.networkType)) {
            monitorInfo.networkType = "";
        }
    }

    /**
     * Fills the caller's object in place when one is given, so any keys it already held remain
     * beside these seven; otherwise a new object is made and returned.
     */
    private static JSONObject buildMonitorInfoJson(MonitorInfo monitorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (monitorInfo.appId != null && !monitorInfo.appId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.appId);
        }
        if (monitorInfo.url != null && !monitorInfo.url.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.url);
        }
        if (monitorInfo.sdkVersion != null && !monitorInfo.sdkVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.sdkVersion);
        }
        if (monitorInfo.packageName != null && !monitorInfo.packageName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.packageName);
        }
        if (monitorInfo.deviceModel != null && !monitorInfo.deviceModel.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.deviceModel);
        }
        if (monitorInfo.osVersion != null && !monitorInfo.osVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.osVersion);
        }
        if (monitorInfo.networkType != null && !monitorInfo.networkType.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), monitorInfo.networkType);
        }
        return jSONObject;
    }
}
