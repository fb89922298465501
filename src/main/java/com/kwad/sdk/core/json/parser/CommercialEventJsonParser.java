/*
 * Converts the four string fields of a CommercialEvent between the object and a JSONObject.
 * Reading turns a missing key or a JSON null into an empty string, and writing emits a field only
 * when it holds text. The public parseJson and toJson cast the model and delegate to the private
 * static readFields and writeFields, which share no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.event.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((CommercialEvent) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((CommercialEvent) jsonModel, json);
    }

    /**
     * A null json leaves every field of the event untouched, so values set before the call
     * survive.
     */
    private static void readFields(CommercialEvent event, JSONObject json) {
        if (json != null) {
            event.actionType = json.optString(StringDecoder.decode("", ""));
            // optString yields "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(event.actionType)) {
                event.actionType = "";
            }
            // The same read-then-normalise step repeats for each string field, so none of them is
            // null after a non-null json is read. A text value of "null" is also turned into an
            // empty string by this check.
            event.actionName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(event.actionName)) {
                event.actionName = "";
            }
            event.pageName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(event.pageName)) {
                event.pageName = "";
            }
            event.extraData = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(event.extraData)) {
                event.extraData = "";
            }
        }
    }

    /**
     * Creates a fresh JSONObject when none is given, so callers may pass null and use the return
     * value.
     */
    private static JSONObject writeFields(CommercialEvent event, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String actionType = event.actionType;
        // Null and empty strings are both skipped, and after a round trip either one reads back as
        // an empty string. For example, a null actionName is not written and later parses to "".
        if (actionType != null && !actionType.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), event.actionType);
        }
        String actionName = event.actionName;
        if (actionName != null && !actionName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), event.actionName);
        }
        String pageName = event.pageName;
        if (pageName != null && !pageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), event.pageName);
        }
        String extraData = event.extraData;
        if (extraData != null && !extraData.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), event.extraData);
        }
        return json;
    }
}
