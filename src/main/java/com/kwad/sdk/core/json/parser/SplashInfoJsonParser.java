/*
 * Converts an AdMatrixInfo.SplashInfo, whose only handled field is a nested AdInteractionInfo, to
 * and from a JSONObject. It does this by delegating to the nested model: parseJson feeds it a
 * sub-object, and toJson stores it through JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSplashInfo((AdMatrixInfo.SplashInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSplashInfoJson((AdMatrixInfo.SplashInfo) model, json);
    }

    private static void fillSplashInfo(AdMatrixInfo.SplashInfo info, JSONObject json) {
        if (json == null) {
            return;
        } else {
            // The nested model is recreated on each parse, so earlier interaction settings are
            // lost even when optJSONObject returns null for a missing key.
            info.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
            info.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject buildSplashInfoJson(AdMatrixInfo.SplashInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.interactionInfo);
        return result;
    }
}
