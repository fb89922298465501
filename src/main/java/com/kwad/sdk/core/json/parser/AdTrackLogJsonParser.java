/*
 * Copies an AdTrackLog's fields to and from a JSONObject for the JsonParser2 interface, taking
 * every key from StringDecoder.decode. parseJson and the public toJson cast the JsonModel and hand
 * off to private static helpers. Reading sets every field whether or not its key is present.
 * Writing adds only fields that differ from the value a missing key would read back as. As a
 * result, a write followed by a read gives the same values, except that a null string comes back
 * as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.track.AdTrackLog;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTrackLogJsonParser implements JsonParser2 {
    /**
     * Casts to AdTrackLog before filling, so any other JsonModel subtype fails with
     * ClassCastException.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((AdTrackLog) model, jsonObject);
    }

    /**
     * Same cast as parseJson. The JSONObject passed in, which may be null, goes straight to the
     * private helper.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((AdTrackLog) model, jsonObject);
    }

    /**
     * A null JSONObject leaves the model untouched. Otherwise every field is assigned, so a
     * missing key resets a field set earlier to 0 or "" instead of keeping its old value.
     */
    private static void fillFromJson(AdTrackLog adTrackLog, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adTrackLog.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        // Text equal to JSONObject.NULL's string form is turned into "", so that value and a
        // missing key both leave templateId empty; a genuine string with that text is cleared too.
        if (JSONObject.NULL.toString().equals(adTrackLog.templateId)) {
            adTrackLog.templateId = "";
        }
        adTrackLog.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adTrackLog.sceneId)) {
            adTrackLog.sceneId = "";
        }
        // optInt returns 0 for a missing key or a non-numeric value and truncates numbers, so 3.9
        // stored here becomes 3.
        adTrackLog.preLandingPageSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.preLandingPageShowType = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.adLiveSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.adTkLiveSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.adLiveComponentReady = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.serverCheckSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.rewardAdvanceSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.rewardSkipShowTime = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.isPlugin = jsonObject.optInt(StringDecoder.decode("", ""));
        // Goes through the same NULL-to-"" mapping as the two strings above.
        adTrackLog.apiSdkVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adTrackLog.apiSdkVersion)) {
            adTrackLog.apiSdkVersion = "";
        }
        adTrackLog.rewardDetailStatusBarHeight = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.rewardDetailCallPositionY = jsonObject.optInt(StringDecoder.decode("", ""));
        adTrackLog.screenOrientation = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's JSONObject, or a fresh one when null is passed, and leaves out
     * default values. For example, templateId "" and preLandingPageSwitch 0 add no keys. Reading
     * that output back gives "" and 0 again, so nothing is lost.
     */
    private static JSONObject toJson(AdTrackLog adTrackLog, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String templateId = adTrackLog.templateId;
        // Both null and "" are skipped. A null templateId therefore reads back as "", not null.
        if (templateId != null && !templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.templateId);
        }
        String sceneId = adTrackLog.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.sceneId);
        }
        int preLandingPageSwitch = adTrackLog.preLandingPageSwitch;
        // Only 0 is skipped; negative values are written like any other non-zero int.
        if (preLandingPageSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), preLandingPageSwitch);
        }
        int preLandingPageShowType = adTrackLog.preLandingPageShowType;
        if (preLandingPageShowType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), preLandingPageShowType);
        }
        int adLiveSwitch = adTrackLog.adLiveSwitch;
        if (adLiveSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveSwitch);
        }
        int adTkLiveSwitch = adTrackLog.adTkLiveSwitch;
        if (adTkLiveSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTkLiveSwitch);
        }
        int adLiveComponentReady = adTrackLog.adLiveComponentReady;
        if (adLiveComponentReady != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveComponentReady);
        }
        int serverCheckSwitch = adTrackLog.serverCheckSwitch;
        if (serverCheckSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), serverCheckSwitch);
        }
        int rewardAdvanceSwitch = adTrackLog.rewardAdvanceSwitch;
        if (rewardAdvanceSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardAdvanceSwitch);
        }
        int rewardSkipShowTime = adTrackLog.rewardSkipShowTime;
        if (rewardSkipShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardSkipShowTime);
        }
        int isPlugin = adTrackLog.isPlugin;
        if (isPlugin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), isPlugin);
        }
        String apiSdkVersion = adTrackLog.apiSdkVersion;
        if (apiSdkVersion != null && !apiSdkVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.apiSdkVersion);
        }
        int rewardDetailStatusBarHeight = adTrackLog.rewardDetailStatusBarHeight;
        if (rewardDetailStatusBarHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardDetailStatusBarHeight);
        }
        int rewardDetailCallPositionY = adTrackLog.rewardDetailCallPositionY;
        if (rewardDetailCallPositionY != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardDetailCallPositionY);
        }
        int screenOrientation = adTrackLog.screenOrientation;
        if (screenOrientation != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), screenOrientation);
        }
        // Returns the object that was filled, so a caller that passed one in gets the same
        // instance back.
        return jsonObject;
    }
}
