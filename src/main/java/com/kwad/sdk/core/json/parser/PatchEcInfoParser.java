/*
 * Maps the e-commerce patch data of a play-detail style, an
 * AdStyleInfo.PlayDetailInfo.PatchEcInfo, to and from a JSONObject. The public JsonParser2 methods
 * cast the JsonModel and delegate to the private static fromJson and toJson, which keep no state.
 * Every field except platformTypeCode is a string, including the prices and commission amounts, so
 * no numeric parsing or formatting happens here. Keys come from StringDecoder.decode. Reading
 * turns absent values into empty strings or 0, and writing leaves those values out, so a parse
 * followed by a write adds no empty keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PatchEcInfoParser implements JsonParser2 {
    /**
     * A null json leaves patchEcInfo as it was. Otherwise all ten fields are assigned, and any
     * field whose key is missing is reset to empty or 0.
     */
    private static void fromJson(AdStyleInfo.PlayDetailInfo.PatchEcInfo patchEcInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key reads as an empty string. The check below also turns the text "null", the
        // form a JSON null can take through optString, into an empty string. Each string field
        // repeats this.
        patchEcInfo.strongStyleItemId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStyleItemId)) {
            patchEcInfo.strongStyleItemId = "";
        }
        patchEcInfo.strongStylePicUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStylePicUrl)) {
            patchEcInfo.strongStylePicUrl = "";
        }
        patchEcInfo.strongStyleItemUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStyleItemUrl)) {
            patchEcInfo.strongStyleItemUrl = "";
        }
        // Prices and commission amounts are kept as text. A JSON number such as 19.9 comes through
        // optString as the string "19.9" and is not converted here.
        patchEcInfo.strongStyleItemPrice = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStyleItemPrice)) {
            patchEcInfo.strongStyleItemPrice = "";
        }
        patchEcInfo.strongStylePriceAfterComm = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStylePriceAfterComm)) {
            patchEcInfo.strongStylePriceAfterComm = "";
        }
        patchEcInfo.strongStyleUserCommAmountBuying = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStyleUserCommAmountBuying)) {
            patchEcInfo.strongStyleUserCommAmountBuying = "";
        }
        patchEcInfo.strongStyleUserCommAmountSharing = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.strongStyleUserCommAmountSharing)) {
            patchEcInfo.strongStyleUserCommAmountSharing = "";
        }
        patchEcInfo.nebulaKwaiLink = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.nebulaKwaiLink)) {
            patchEcInfo.nebulaKwaiLink = "";
        }
        patchEcInfo.linkCode = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchEcInfo.linkCode)) {
            patchEcInfo.linkCode = "";
        }
        // optInt returns 0 when the key is missing or not numeric, and toJson then omits that 0.
        patchEcInfo.platformTypeCode = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Reuses a non-null json in place and returns it, keeping any keys already there. A null json
     * gets a new object. patchEcInfo itself must be non-null.
     */
    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo.PatchEcInfo patchEcInfo, JSONObject json) {
        JSONObject result = json == null ? new JSONObject() : json;
        String strongStyleItemId = patchEcInfo.strongStyleItemId;
        // Only non-null, non-empty strings are written, so the empty defaults from fromJson never
        // appear as keys. This also means the method cannot emit an explicit empty string.
        if (strongStyleItemId != null && !strongStyleItemId.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStyleItemId);
        }
        String strongStylePicUrl = patchEcInfo.strongStylePicUrl;
        if (strongStylePicUrl != null && !strongStylePicUrl.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStylePicUrl);
        }
        String strongStyleItemUrl = patchEcInfo.strongStyleItemUrl;
        if (strongStyleItemUrl != null && !strongStyleItemUrl.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStyleItemUrl);
        }
        String strongStyleItemPrice = patchEcInfo.strongStyleItemPrice;
        if (strongStyleItemPrice != null && !strongStyleItemPrice.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStyleItemPrice);
        }
        String strongStylePriceAfterComm = patchEcInfo.strongStylePriceAfterComm;
        if (strongStylePriceAfterComm != null && !strongStylePriceAfterComm.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStylePriceAfterComm);
        }
        String strongStyleUserCommAmountBuying = patchEcInfo.strongStyleUserCommAmountBuying;
        if (strongStyleUserCommAmountBuying != null && !strongStyleUserCommAmountBuying.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStyleUserCommAmountBuying);
        }
        String strongStyleUserCommAmountSharing = patchEcInfo.strongStyleUserCommAmountSharing;
        if (strongStyleUserCommAmountSharing != null && !strongStyleUserCommAmountSharing.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.strongStyleUserCommAmountSharing);
        }
        String nebulaKwaiLink = patchEcInfo.nebulaKwaiLink;
        if (nebulaKwaiLink != null && !nebulaKwaiLink.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.nebulaKwaiLink);
        }
        String linkCode = patchEcInfo.linkCode;
        if (linkCode != null && !linkCode.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchEcInfo.linkCode);
        }
        int platformTypeCode = patchEcInfo.platformTypeCode;
        // 0 counts as unset and is skipped, while a code of 2, for example, is written as an int.
        if (platformTypeCode != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), platformTypeCode);
        }
        return result;
    }

    /**
     * Throws ClassCastException if model is not a PatchEcInfo.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject json) {
        fromJson((AdStyleInfo.PlayDetailInfo.PatchEcInfo) model, json);
    }

    /**
     * The cast's narrower type makes this call resolve to the private static overload, and the
     * filled object it returns is passed back unchanged.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdStyleInfo.PlayDetailInfo.PatchEcInfo) model, json);
    }
}
