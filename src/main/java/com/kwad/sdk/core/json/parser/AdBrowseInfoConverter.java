/*
 * Copies ad-browse settings (two ints and one string) between the model and org.json. The public
 * parseJson and toJson only cast the model to AdStyleInfo.AdBrowseInfo and hand it to the private
 * helpers, so passing any other JsonModel type throws ClassCastException. Parsing a null object
 * leaves the model as it was. Building into a null object starts a new JSONObject; otherwise keys
 * are added to the caller's object, which is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBrowseInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel pojo, JSONObject jsonObject) {
        parseFields((AdStyleInfo.AdBrowseInfo) pojo, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel pojo, JSONObject jsonObject) {
        return buildJson((AdStyleInfo.AdBrowseInfo) pojo, jsonObject);
    }

    private static void parseFields(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optInt gives 0 when the key is missing or not numeric, and buildJson leaves out 0, so a
        // default value survives a round trip.
        adBrowseInfo.enableAdBrowse = jsonObject.optInt(StringDecoder.decode("", ""));

        adBrowseInfo.adBrowseDuration = jsonObject.optInt(StringDecoder.decode("", ""));

        adBrowseInfo.rewardDescription = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" for a JSON null; this turns it into "". A real value
        // spelled "null" is cleared as well.
        if (JSONObject.NULL.toString().equals(adBrowseInfo.rewardDescription)) {
            adBrowseInfo.rewardDescription = "";
        }
    }

    private static JSONObject buildJson(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        if (adBrowseInfo.enableAdBrowse != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBrowseInfo.enableAdBrowse);
        }
        if (adBrowseInfo.adBrowseDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBrowseInfo.adBrowseDuration);
        }
        if (adBrowseInfo.rewardDescription != null && !adBrowseInfo.rewardDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBrowseInfo.rewardDescription);
        }
        return jsonObject;
    }
}
