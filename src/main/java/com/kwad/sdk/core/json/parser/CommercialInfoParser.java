/*
 * Reads and writes a CommercialInfo as flat JSON entries: three longs, three strings and seven
 * ints, each under a key from StringDecoder.decode. parseJson and toJson cast the generic model to
 * CommercialInfo and hand it to the static helpers. Parsing uses the org.json opt getters, so a
 * missing or mismatched value gives 0 or "" instead of an exception. toJson then leaves out every
 * field still at 0 or empty, so a key absent on input is also absent after a parse-and-write
 * cycle.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonParseable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoParser implements JsonConverter {
    @Override
    public final void parseJson(JsonParseable model, JSONObject jSONObject) {
        parseFields((CommercialInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonParseable model, JSONObject jSONObject) {
        return toJson((CommercialInfo) model, jSONObject);
    }

    /**
     * A null object returns at once and leaves every field of the model as it was.
     */
    private static void parseFields(CommercialInfo commercialInfo, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // optLong also converts numeric strings, so "42" reads as 42, while non-numeric text reads
        // as 0.
        commercialInfo.creativeId = jSONObject.optLong(StringDecoder.decode("", ""));
        commercialInfo.llsid = jSONObject.optLong(StringDecoder.decode("", ""));
        commercialInfo.posId = jSONObject.optLong(StringDecoder.decode("", ""));
        commercialInfo.templateId = jSONObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text "null". It is set to "" so toJson
        // treats it as absent. A real string "null" is cleared the same way.
        if (JSONObject.NULL.toString().equals(commercialInfo.templateId)) {
            commercialInfo.templateId = "";
        }
        commercialInfo.templateVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialInfo.templateVersion)) {
            commercialInfo.templateVersion = "";
        }
        commercialInfo.tkPublishType = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.errorCode = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.errorMsg = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialInfo.errorMsg)) {
            commercialInfo.errorMsg = "";
        }
        commercialInfo.campaignType = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.ocpcActionType = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.industryFirstLevelId = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.adOperationType = jSONObject.optInt(StringDecoder.decode("", ""));
        commercialInfo.webUriSourceType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * If the caller passes an object, entries are added to it and the same instance is returned.
     * Only a null argument gets a fresh JSONObject.
     */
    private static JSONObject toJson(CommercialInfo commercialInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero counts as unset, so a creativeId of 0 is not written; it still reads back as 0
        // because that is the optLong default.
        if (commercialInfo.creativeId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.creativeId);
        }
        if (commercialInfo.llsid != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.llsid);
        }
        if (commercialInfo.posId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.posId);
        }
        if (commercialInfo.templateId != null && !commercialInfo.templateId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.templateId);
        }
        if (commercialInfo.templateVersion != null && !commercialInfo.templateVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.templateVersion);
        }
        if (commercialInfo.tkPublishType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.tkPublishType);
        }
        // An errorCode of 0 is also left out. A reader using the opt default sees 0 either way.
        if (commercialInfo.errorCode != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.errorCode);
        }
        // errorMsg follows the string rule: null or "" writes nothing, and parseFields turns that
        // back into "".
        if (commercialInfo.errorMsg != null && !commercialInfo.errorMsg.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.errorMsg);
        }
        if (commercialInfo.campaignType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.campaignType);
        }
        if (commercialInfo.ocpcActionType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.ocpcActionType);
        }
        if (commercialInfo.industryFirstLevelId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.industryFirstLevelId);
        }
        if (commercialInfo.adOperationType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.adOperationType);
        }
        if (commercialInfo.webUriSourceType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), commercialInfo.webUriSourceType);
        }
        return jSONObject;
    }
}
