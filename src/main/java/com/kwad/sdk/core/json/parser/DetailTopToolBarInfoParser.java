/*
 * Maps an AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo to and from a JSONObject. parseJson
 * reads two longs, three strings and one int into the model, and toJson writes them back while
 * leaving out zero and empty values. Both entry points cast the JsonModel argument, so they only
 * accept that model type. Parsing turns missing numbers into 0 and missing or JSON-null strings
 * into empty strings, so a parse followed by toJson leaves those fields out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailTopToolBarInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseInfo((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsonModel, jsonObject);
    }

    private static void parseInfo(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jsonObject) {
        // A null input leaves every field of the model unchanged rather than resetting it.
        if (jsonObject == null) {
            return;
        }
        detailTopToolBarInfo.callButtonShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // optString can return the text of JSONObject.NULL for a JSON null value, so the check
        // below stores an empty string instead; a literal string equal to that text is cleared the
        // same way.
        detailTopToolBarInfo.callButtonDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.callButtonDescription)) {
            detailTopToolBarInfo.callButtonDescription = "";
        }
        detailTopToolBarInfo.rewardIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.rewardIconUrl)) {
            detailTopToolBarInfo.rewardIconUrl = "";
        }
        detailTopToolBarInfo.rewardCallDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.rewardCallDescription)) {
            detailTopToolBarInfo.rewardCallDescription = "";
        }
        detailTopToolBarInfo.style = jsonObject.optInt(StringDecoder.decode("", ""));
        detailTopToolBarInfo.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jsonObject) {
        // A null target makes toJson allocate and return a new object; otherwise fields are added
        // to the caller's object and that same instance is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (detailTopToolBarInfo.callButtonShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.callButtonShowTime);
        }
        // Strings are written only when non-null and non-empty, so a field cleared to an empty
        // string during parsing is omitted instead of written as an empty value.
        if (detailTopToolBarInfo.callButtonDescription != null && !detailTopToolBarInfo.callButtonDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.callButtonDescription);
        }
        if (detailTopToolBarInfo.rewardIconUrl != null && !detailTopToolBarInfo.rewardIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.rewardIconUrl);
        }
        if (detailTopToolBarInfo.rewardCallDescription != null && !detailTopToolBarInfo.rewardCallDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.rewardCallDescription);
        }
        if (detailTopToolBarInfo.style != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.style);
        }
        if (detailTopToolBarInfo.maxTimeOut != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.maxTimeOut);
        }
        return jsonObject;
    }
}
