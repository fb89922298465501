/*
 * Reads and writes the three fields of an AdInfo.AdAggregateInfo against a JSONObject, each under
 * a key returned by StringDecoder.decode. parseJson and toJson only cast the model and hand it to
 * readFields or writeFields, so any other JsonModel type throws ClassCastException. Writing skips
 * a zero type and null or empty strings, and reading turns a missing key back into 0 or an empty
 * string, so those values round-trip as absent keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdAggregateInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((AdInfo.AdAggregateInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((AdInfo.AdAggregateInfo) model, jSONObject);
    }

    private static void readFields(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Every field is overwritten even when its key is missing, because optInt then gives 0 and
        // optString gives an empty string.
        adAggregateInfo.aggregateAdType = jSONObject.optInt(StringDecoder.decode("", ""));
        adAggregateInfo.upperTab = jSONObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null"; this maps it, and a genuine "null"
        // string, to an empty string.
        if (JSONObject.NULL.toString().equals(adAggregateInfo.upperTab)) {
            adAggregateInfo.upperTab = "";
        }
        adAggregateInfo.hotTagUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adAggregateInfo.hotTagUrl)) {
            adAggregateInfo.hotTagUrl = "";
        }
    }

    private static JSONObject writeFields(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            // With no target a new object is returned; otherwise keys are added to the caller's
            // object and its other keys stay.
            jSONObject = new JSONObject();
        }
        if (adAggregateInfo.aggregateAdType != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), adAggregateInfo.aggregateAdType);
        }
        if (adAggregateInfo.upperTab != null && !adAggregateInfo.upperTab.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), adAggregateInfo.upperTab);
        }
        if (adAggregateInfo.hotTagUrl != null && !adAggregateInfo.hotTagUrl.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), adAggregateInfo.hotTagUrl);
        }
        return jSONObject;
    }
}
