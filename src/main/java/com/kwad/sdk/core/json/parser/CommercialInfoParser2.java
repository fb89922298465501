/*
 * Converts a CommercialStatusInfo to and from a JSONObject: one integer status and three strings,
 * each under a key returned by StringDecoder.decode. The public JsonParser2 methods cast the
 * JsonModel and hand it to private static helpers. Parsing overwrites the fields from the object.
 * Serialising writes only values that differ from what parsing yields for an absent key, so a key
 * left out reads back as 0 or an empty string.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoParser2 implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((CommercialStatusInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((CommercialStatusInfo) jsonModel, jsonObject);
    }

    /**
     * A null object returns at once and leaves every field of statusInfo as it was.
     */
    private static void parseFromJson(CommercialStatusInfo statusInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        statusInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        statusInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // For a key mapped to JSON null, optString returns the text of JSONObject.NULL, "null".
        // This check turns that into an empty string, and it does the same to a literal "null"
        // string.
        if (JSONObject.NULL.toString().equals(statusInfo.url)) {
            statusInfo.url = "";
        }
        statusInfo.extraInfo = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(statusInfo.extraInfo)) {
            statusInfo.extraInfo = "";
        }
        statusInfo.extraMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(statusInfo.extraMessage)) {
            statusInfo.extraMessage = "";
        }
    }

    private static JSONObject toJson(CommercialStatusInfo statusInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int status = statusInfo.status;
        // Zero is skipped because optInt yields 0 for an absent key, so leaving the key out loses
        // nothing on a round trip.
        if (status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), status);
        }
        String url = statusInfo.url;
        // Null and empty strings are skipped for the same reason: parsing turns a missing key back
        // into an empty string.
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusInfo.url);
        }
        String extraInfo = statusInfo.extraInfo;
        if (extraInfo != null && !extraInfo.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusInfo.extraInfo);
        }
        String extraMessage = statusInfo.extraMessage;
        if (extraMessage != null && !extraMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusInfo.extraMessage);
        }
        return jsonObject;
    }
}
