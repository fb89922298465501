/*
 * Maps AdMatrixInfo.NeoVideoInfo to and from JSON by nesting its AdInteractionInfo as a child
 * object; the interface methods cast the model and call private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NeoVideoInfoJsonParser implements JsonParser2 {
    private static void readFields(AdMatrixInfo.NeoVideoInfo neoVideoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // Replaces interactionInfo with a new instance for every non-null json, discarding earlier
        // state before parsing the child. optJSONObject yields null for that child when the key is
        // absent.
        neoVideoInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        neoVideoInfo.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(AdMatrixInfo.NeoVideoInfo neoVideoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Unlike the scalar writers, this step has no non-default check; putJsonModel alone
        // decides what the current interactionInfo contributes.
        com.kwad.sdk.utils.JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), neoVideoInfo.interactionInfo);
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.NeoVideoInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.NeoVideoInfo) jsonModel, json);
    }
}
