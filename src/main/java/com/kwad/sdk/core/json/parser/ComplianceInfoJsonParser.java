/*
 * Maps an AdInfo.ComplianceInfo to and from a JSONObject through the JsonParser2 interface. The
 * public overrides cast the model and hand off to private static helpers. Reading copies four int
 * fields from keys produced by StringDecoder.decode. Writing puts only non-zero fields, so a 0 and
 * an absent key read back alike.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ComplianceInfoJsonParser implements JsonParser2 {

    /**
     * The cast throws ClassCastException if the model passed in is not a ComplianceInfo.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        fromJson((AdInfo.ComplianceInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJson((AdInfo.ComplianceInfo) jsonModel, json);
    }

    private static void fromJson(AdInfo.ComplianceInfo jsonObject, JSONObject json) {
        // A null source leaves every field as it was rather than resetting it to 0.
        if (json == null) {
            return;
        }
        jsonObject.materialJumpType = json.optInt(StringDecoder.decode("", ""));
        jsonObject.actionBarType = json.optInt(StringDecoder.decode("", ""));
        jsonObject.describeBarType = json.optInt(StringDecoder.decode("", ""));
        jsonObject.titleBarTextSwitch = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.ComplianceInfo complianceInfo, JSONObject json) {
        // With a null target a new object is built; otherwise the fields are added to the caller's
        // object, which is also returned.
        if (json == null) {
            json = new JSONObject();
        }
        if (complianceInfo.materialJumpType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), complianceInfo.materialJumpType);
        }
        if (complianceInfo.actionBarType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), complianceInfo.actionBarType);
        }
        if (complianceInfo.describeBarType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), complianceInfo.describeBarType);
        }
        if (complianceInfo.titleBarTextSwitch != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), complianceInfo.titleBarTextSwitch);
        }
        return json;
    }
}
