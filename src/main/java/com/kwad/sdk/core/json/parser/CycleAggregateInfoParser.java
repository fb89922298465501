/*
 * Serialises an AdMatrixInfo.CycleAggregateInfo, whose three fields are icon URL strings, to and
 * from a JSONObject. Both interface methods cast the model and delegate to private helpers that
 * follow one rule. An absent or JSON-null value reads as an empty string. Only non-empty strings
 * are written back.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CycleAggregateInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((AdMatrixInfo.CycleAggregateInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.CycleAggregateInfo) jsonModel, jsonObject);
    }

    /**
     * Returns without touching the model when the object is null. Otherwise all three fields are
     * reassigned, so after a parse the model never holds the text of JSONObject.NULL.
     */
    private static void parseFromJson(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        cycleAggregateInfo.cutIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // A key mapped to JSON null makes optString return "null"; the equality test turns it into
        // an empty string. The same guard follows each of the next two fields.
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.cutIconUrl)) {
            cycleAggregateInfo.cutIconUrl = "";
        }
        cycleAggregateInfo.refreshIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.refreshIconUrl)) {
            cycleAggregateInfo.refreshIconUrl = "";
        }
        cycleAggregateInfo.convertIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.convertIconUrl)) {
            cycleAggregateInfo.convertIconUrl = "";
        }
    }

    /**
     * When the caller passes an object, these keys are added to it, so the result can be merged
     * into an existing JSONObject. A null argument gets a new object.
     */
    private static JSONObject toJson(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String cutIconUrl = cycleAggregateInfo.cutIconUrl;
        // Null and empty URLs are left out, which matches the empty string parseFromJson produces
        // for a missing key.
        if (cutIconUrl != null && !cutIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.cutIconUrl);
        }
        String refreshIconUrl = cycleAggregateInfo.refreshIconUrl;
        if (refreshIconUrl != null && !refreshIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.refreshIconUrl);
        }
        String convertIconUrl = cycleAggregateInfo.convertIconUrl;
        if (convertIconUrl != null && !convertIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.convertIconUrl);
        }
        return jsonObject;
    }
}
