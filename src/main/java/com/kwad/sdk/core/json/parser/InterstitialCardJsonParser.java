/*
 * Converts an AdMatrixInfo.InterstitialCardInfo to and from JSON. Its two nested objects,
 * interaction info and cycle aggregate info, are delegated to their own parseJson and to
 * JsonUtils.putModel. The closeAfterClick flag is handled directly.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialCardJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((AdMatrixInfo.InterstitialCardInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((AdMatrixInfo.InterstitialCardInfo) jsonModel, json);
    }

    private static void parseFields(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject json) {
        if (json != null) {
            // Every parse replaces each nested object with a fresh one, even when its key is
            // absent and optJSONObject passes null. These fields are therefore non-null after
            // parsing a non-null json.
            interstitialCardInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
            interstitialCardInfo.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            interstitialCardInfo.cycleAggregateInfo = new AdMatrixInfo.CycleAggregateInfo();
            interstitialCardInfo.cycleAggregateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            // The fallback is used when the key is missing or not a boolean. It comes from
            // Boolean(String), which yields true only for a case-insensitive "true".
            interstitialCardInfo.closeAfterClick = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        }
    }

    private static JSONObject buildJson(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // All three entries are written without a null, zero or false check. A false
        // closeAfterClick is therefore stored explicitly rather than left to the fallback.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), interstitialCardInfo.interactionInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), interstitialCardInfo.cycleAggregateInfo);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), interstitialCardInfo.closeAfterClick);
        return json;
    }
}
