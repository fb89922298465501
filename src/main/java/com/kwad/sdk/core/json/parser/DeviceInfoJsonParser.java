/*
 * Converts a CardConfig.DeviceInfo to and from a JSONObject; the public JsonParser2 methods cast
 * the generic model and pass it to two private typed helpers. fromJson reads every field with
 * optInt, optBoolean or optString to match its type, and turns a string read as the text "null"
 * into an empty string. toJson writes the same fields but skips each one still at its default of
 * 0, false, null or empty. Reading and then writing therefore drops any absent or default field
 * instead of emitting it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.card.CardConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DeviceInfoJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    // The cast throws ClassCastException if a different JsonModel is passed, before the object is
    // touched.
    fromJson((CardConfig.DeviceInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((CardConfig.DeviceInfo) model, json);
  }

  private static void fromJson(CardConfig.DeviceInfo model, JSONObject json) {
    // With no object to read, the model is left exactly as it was; callers that need defaults must
    // set them first.
    if (json == null) {
      return;
    }
    // optString returns an empty string for an absent key and the text "null" for a JSON null
    // value, so the check below leaves only real text or an empty string.
    model.deviceId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.deviceId)) {
      model.deviceId = "";
    }
    // optInt returns 0 when the key is missing or its value cannot be read as a number, so 0 here
    // also means the value was not sent.
    model.osType = json.optInt(StringDecoder.decode("", ""));
    model.osVersion = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.osVersion)) {
      model.osVersion = "";
    }
    model.manufacturer = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.manufacturer)) {
      model.manufacturer = "";
    }
    model.cpuType = json.optInt(StringDecoder.decode("", ""));
    model.sdkType = json.optInt(StringDecoder.decode("", ""));
    model.appVersion = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.appVersion)) {
      model.appVersion = "";
    }
    model.appName = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.appName)) {
      model.appName = "";
    }
    model.appId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.appId)) {
      model.appId = "";
    }
    model.sdkVersion = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.sdkVersion)) {
      model.sdkVersion = "";
    }
    // androidId, oaid, imei and meid get the same null-text and empty handling as the other
    // strings; nothing here checks their format.
    model.androidId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.androidId)) {
      model.androidId = "";
    }
    model.oaid = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.oaid)) {
      model.oaid = "";
    }
    model.imei = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.imei)) {
      model.imei = "";
    }
    model.meid = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.meid)) {
      model.meid = "";
    }
    model.model = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.model)) {
      model.model = "";
    }
    model.brand = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.brand)) {
      model.brand = "";
    }
    // screenWidth, screenHeight and densityDpi are plain ints, so a value of 0 cannot be told
    // apart from a missing key.
    model.screenWidth = json.optInt(StringDecoder.decode("", ""));
    model.language = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.language)) {
      model.language = "";
    }
    model.deviceType = json.optInt(StringDecoder.decode("", ""));
    model.ipAddress = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.ipAddress)) {
      model.ipAddress = "";
    }
    model.macAddress = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.macAddress)) {
      model.macAddress = "";
    }
    // networkType is kept as a string, unlike osType and deviceType, which are read as ints.
    model.networkType = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.networkType)) {
      model.networkType = "";
    }
    // optBoolean gives false for a missing key or for a value it cannot read as a boolean.
    model.isRooted = json.optBoolean(StringDecoder.decode("", ""));
    model.cpuCount = json.optInt(StringDecoder.decode("", ""));
    // totalMemory is stored as an int, so its range is that of a Java int; optInt narrows a larger
    // number instead of rejecting it.
    model.totalMemory = json.optInt(StringDecoder.decode("", ""));
    model.romVersion = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.romVersion)) {
      model.romVersion = "";
    }
    model.kernelVersion = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.kernelVersion)) {
      model.kernelVersion = "";
    }
    model.serialNumber = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.serialNumber)) {
      model.serialNumber = "";
    }
    model.buildId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.buildId)) {
      model.buildId = "";
    }
    model.screenHeight = json.optInt(StringDecoder.decode("", ""));
    model.densityDpi = json.optInt(StringDecoder.decode("", ""));
    // timezone is the last field read; any other key in the object is ignored.
    model.timezone = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(model.timezone)) {
      model.timezone = "";
    }
  }

  private static JSONObject toJson(CardConfig.DeviceInfo model, JSONObject json) {
    // With no target given, a fresh JSONObject is built. Otherwise the fields are added into the
    // caller's object, and that same object is returned.
    if (json == null) {
      json = new JSONObject();
    }
    // Strings are written only when non-null and non-empty, so an empty value never reaches the
    // output as a key.
    if (model.deviceId != null && !model.deviceId.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.deviceId);
    }
    // Ints at 0 are left out, which matches fromJson reading an absent key as 0.
    if (model.osType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.osType);
    }
    if (model.osVersion != null && !model.osVersion.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.osVersion);
    }
    if (model.manufacturer != null && !model.manufacturer.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.manufacturer);
    }
    if (model.cpuType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.cpuType);
    }
    if (model.sdkType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.sdkType);
    }
    if (model.appVersion != null && !model.appVersion.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.appVersion);
    }
    if (model.appName != null && !model.appName.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.appName);
    }
    if (model.appId != null && !model.appId.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.appId);
    }
    if (model.sdkVersion != null && !model.sdkVersion.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.sdkVersion);
    }
    if (model.androidId != null && !model.androidId.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.androidId);
    }
    if (model.oaid != null && !model.oaid.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.oaid);
    }
    if (model.imei != null && !model.imei.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.imei);
    }
    if (model.meid != null && !model.meid.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.meid);
    }
    if (model.model != null && !model.model.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.model);
    }
    if (model.brand != null && !model.brand.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.brand);
    }
    if (model.screenWidth != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.screenWidth);
    }
    if (model.language != null && !model.language.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.language);
    }
    if (model.deviceType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.deviceType);
    }
    if (model.ipAddress != null && !model.ipAddress.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.ipAddress);
    }
    if (model.macAddress != null && !model.macAddress.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.macAddress);
    }
    if (model.networkType != null && !model.networkType.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.networkType);
    }
    // Only true is written. false is what optBoolean returns for an absent key, so omitting it
    // reads back the same.
    if (model.isRooted) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.isRooted);
    }
    if (model.cpuCount != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.cpuCount);
    }
    if (model.totalMemory != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.totalMemory);
    }
    if (model.romVersion != null && !model.romVersion.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.romVersion);
    }
    if (model.kernelVersion != null && !model.kernelVersion.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.kernelVersion);
    }
    if (model.serialNumber != null && !model.serialNumber.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.serialNumber);
    }
    if (model.buildId != null && !model.buildId.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.buildId);
    }
    if (model.screenHeight != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.screenHeight);
    }
    if (model.densityDpi != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.densityDpi);
    }
    if (model.timezone != null && !model.timezone.equals("")) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), model.timezone);
    }
    // The returned object is the argument when one was given, so repeated calls keep adding to one
    // JSONObject.
    return json;
  }
}
