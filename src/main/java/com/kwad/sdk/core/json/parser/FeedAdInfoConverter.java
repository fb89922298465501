/*
 * Converts the templateConfig string and heightRatio double of a FeedAdInfo between the model and
 * a JSONObject, with parseJson and toJson casting the model and delegating to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedAdInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFeedAdInfo((AdStyleInfo.FeedAdInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildFeedAdInfoJson((AdStyleInfo.FeedAdInfo) jsonModel, jSONObject);
    }

    private static void parseFeedAdInfo(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        feedAdInfo.templateConfig = jSONObject.optString(StringDecoder.decode("", ""));
        // Turns the "null" that optString gives for a JSON null into "".
        if (JSONObject.NULL.toString().equals(feedAdInfo.templateConfig)) {
            feedAdInfo.templateConfig = "";
        }
        // optDouble returns NaN, not 0, when the key is missing or the value is not numeric.
        feedAdInfo.heightRatio = jSONObject.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject buildFeedAdInfoJson(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (feedAdInfo.templateConfig != null && !feedAdInfo.templateConfig.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), feedAdInfo.templateConfig);
        }
        // Only 0.0 is skipped. NaN compares unequal to 0.0 and so reaches putValue, and a skipped
        // 0.0 reads back as NaN on the next parse.
        if (feedAdInfo.heightRatio != 0.0d) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), feedAdInfo.heightRatio);
        }
        return jSONObject;
    }
}
