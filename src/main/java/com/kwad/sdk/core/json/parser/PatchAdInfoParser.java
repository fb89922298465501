/*
 * Copies the patch-ad display settings of a play-detail style between a JSONObject and an
 * AdStyleInfo.PlayDetailInfo.PatchAdInfo, in both directions. The JsonParser2 entry points at the
 * bottom cast the generic JsonModel and hand it to the private static fromJson and toJson, which
 * keep no state of their own. Reading fills each field from a key produced by
 * StringDecoder.decode. Missing values fall back to empty strings, zero or a decoded boolean
 * default. Writing emits only non-empty strings and non-zero numbers, so those defaults are
 * dropped again, while the two close flags are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PatchAdInfoParser implements JsonParser2 {
    /**
     * Sets every listed field of patchAdInfo on each call, so a field whose key is missing is
     * reset to its default rather than kept. A null json returns first and leaves the object
     * untouched.
     */
    private static void fromJson(AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString yields an empty string when the key is absent. A value equal to the text of
        // JSONObject.NULL, which is how a JSON null can come back from optString, is then replaced
        // by an empty string. Every string field below repeats this two-step pattern.
        patchAdInfo.weakStyleIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleIcon)) {
            patchAdInfo.weakStyleIcon = "";
        }
        patchAdInfo.weakStyleTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleTitle)) {
            patchAdInfo.weakStyleTitle = "";
        }
        patchAdInfo.weakStyleDownloadingTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleDownloadingTitle)) {
            patchAdInfo.weakStyleDownloadingTitle = "";
        }
        patchAdInfo.weakStyleAdMark = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleAdMark)) {
            patchAdInfo.weakStyleAdMark = "";
        }
        // optLong gives 0 for a missing or non-numeric value, and toJson treats 0 as unset and
        // omits it.
        patchAdInfo.weakStyleAppearTime = json.optLong(StringDecoder.decode("", ""));
        // The fallback comes from parsing the decoded text with the Boolean(String) constructor,
        // which is true only when that text equals "true" ignoring case. A value that is present
        // is read as a JSON boolean or its string form.
        patchAdInfo.weakStyleEnableClose = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        // A missing typePortrait reads as 0, which is the same value toJson skips.
        patchAdInfo.typePortrait = json.optInt(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleCardUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleCardUrl)) {
            patchAdInfo.strongStyleCardUrl = "";
        }
        patchAdInfo.strongStyleAppearTime = json.optLong(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleTitle)) {
            patchAdInfo.strongStyleTitle = "";
        }
        patchAdInfo.strongStyleSubTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleSubTitle)) {
            patchAdInfo.strongStyleSubTitle = "";
        }
        patchAdInfo.strongStyleAdMark = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleAdMark)) {
            patchAdInfo.strongStyleAdMark = "";
        }
        // Follows the same decoded-default rule as the weak-style close flag, but with its own key
        // and its own decoded default.
        patchAdInfo.strongStyleEnableClose = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        // The two show times are independent of the appear times above, and each defaults to 0
        // when absent.
        patchAdInfo.weakStyleShowTime = json.optLong(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleShowTime = json.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's json when one is given and returns that same object, so its
     * existing keys stay unless a key here overwrites them. With null it builds and returns a
     * fresh object. patchAdInfo must not be null, since its fields are read without a check.
     */
    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo, JSONObject json) {
        JSONObject result = json == null ? new JSONObject() : json;
        String weakStyleIcon = patchAdInfo.weakStyleIcon;
        // Null and empty strings are skipped rather than written, so a field that fromJson emptied
        // produces no key here. For example, weakStyleIcon "" leaves result without that key.
        if (weakStyleIcon != null && !weakStyleIcon.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.weakStyleIcon);
        }
        String weakStyleTitle = patchAdInfo.weakStyleTitle;
        if (weakStyleTitle != null && !weakStyleTitle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.weakStyleTitle);
        }
        String weakStyleDownloadingTitle = patchAdInfo.weakStyleDownloadingTitle;
        if (weakStyleDownloadingTitle != null && !weakStyleDownloadingTitle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.weakStyleDownloadingTitle);
        }
        String weakStyleAdMark = patchAdInfo.weakStyleAdMark;
        if (weakStyleAdMark != null && !weakStyleAdMark.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.weakStyleAdMark);
        }
        long weakStyleAppearTime = patchAdInfo.weakStyleAppearTime;
        // Zero means unset: an appear time of 0 is omitted, while 1500 would be written as a long.
        if (weakStyleAppearTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), weakStyleAppearTime);
        }
        // A boolean has no unset value here, so this flag is written even when false, unlike the
        // string and number fields around it.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.weakStyleEnableClose);
        int typePortrait = patchAdInfo.typePortrait;
        if (typePortrait != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), typePortrait);
        }
        String strongStyleCardUrl = patchAdInfo.strongStyleCardUrl;
        if (strongStyleCardUrl != null && !strongStyleCardUrl.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.strongStyleCardUrl);
        }
        long strongStyleAppearTime = patchAdInfo.strongStyleAppearTime;
        if (strongStyleAppearTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), strongStyleAppearTime);
        }
        String strongStyleTitle = patchAdInfo.strongStyleTitle;
        if (strongStyleTitle != null && !strongStyleTitle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.strongStyleTitle);
        }
        String strongStyleSubTitle = patchAdInfo.strongStyleSubTitle;
        if (strongStyleSubTitle != null && !strongStyleSubTitle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.strongStyleSubTitle);
        }
        String strongStyleAdMark = patchAdInfo.strongStyleAdMark;
        if (strongStyleAdMark != null && !strongStyleAdMark.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.strongStyleAdMark);
        }
        // Like weakStyleEnableClose, this flag is always written, whether true or false.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), patchAdInfo.strongStyleEnableClose);
        long weakStyleShowTime = patchAdInfo.weakStyleShowTime;
        if (weakStyleShowTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), weakStyleShowTime);
        }
        long strongStyleShowTime = patchAdInfo.strongStyleShowTime;
        if (strongStyleShowTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), strongStyleShowTime);
        }
        return result;
    }

    /**
     * Casts the generic model, so anything other than a PatchAdInfo throws ClassCastException
     * before any field is read.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject json) {
        fromJson((AdStyleInfo.PlayDetailInfo.PatchAdInfo) model, json);
    }

    /**
     * The cast gives the argument a narrower static type, so this call resolves to the private
     * static overload.
     */
    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdStyleInfo.PlayDetailInfo.PatchAdInfo) model, json);
    }
}
