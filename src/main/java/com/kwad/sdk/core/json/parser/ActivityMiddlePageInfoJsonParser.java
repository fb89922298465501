/*
 * Maps the single showHeaderBar flag of an ActivityMiddlePageInfo to and from a JSONObject.
 * parseJson and toJson cast the generic model and hand off to the static readFields and
 * writeFields, so passing any other model type fails with a ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityMiddlePageInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.ActivityMiddlePageInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.ActivityMiddlePageInfo) jsonModel, json);
    }

    private static void readFields(AdMatrixInfo.ActivityMiddlePageInfo activityMiddlePageInfo, JSONObject json) {
        if (json != null) {
            // optBoolean returns false when the key is missing or holds a value it cannot read as
            // a boolean, so a bad entry clears the flag without any error.
            activityMiddlePageInfo.showHeaderBar = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(AdMatrixInfo.ActivityMiddlePageInfo activityMiddlePageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is written. False is left out because reading an absent key yields false
        // again, so the round trip keeps the value.
        if (activityMiddlePageInfo.showHeaderBar) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), activityMiddlePageInfo.showHeaderBar);
        }
        return json;
    }
}
