/*
 * Converts an ImpInfo to and from a JSONObject field by field: long and int fields, strings, and
 * one nested URLPackage. Numbers are read with optLong or optInt. Strings are read with optString,
 * and the text "null" is then swapped for an empty string. The nested object is handled by
 * URLPackage's own parseJson on read and by JsonUtils.putJsonModel on write. On write, numbers
 * equal to 0 and strings that are null or empty are omitted, and the URLPackage is the one field
 * passed on without its own check.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImpInfoJsonParser implements JsonParser2 {

    /**
     * A null source leaves the ImpInfo untouched; any other input overwrites every field, using 0
     * or an empty string for absent keys.
     */
    private static void parseJson(ImpInfo impInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong gives 0 for a missing key, and a number with a fraction is cut to its whole
        // part; for example, 12.9 reads as 12.
        impInfo.pageScene = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.subPageScene = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.sdkExtraData = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.sdkExtraData)) {
            impInfo.sdkExtraData = "";
        }
        impInfo.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.entryScene = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.adNum = jsonObject.optInt(StringDecoder.decode("", ""));
        impInfo.action = jsonObject.optInt(StringDecoder.decode("", ""));
        impInfo.width = jsonObject.optInt(StringDecoder.decode("", ""));
        impInfo.height = jsonObject.optInt(StringDecoder.decode("", ""));
        impInfo.cpmBidFloor = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
        // A new URLPackage is made on every read, even when the nested key is missing. It is given
        // whatever optJSONObject returns, which is null when the key is absent or does not hold an
        // object.
        impInfo.urlPackage = new URLPackage();
        impInfo.urlPackage.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        impInfo.promoteId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.promoteId)) {
            impInfo.promoteId = "";
        }
        impInfo.comment = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.comment)) {
            impInfo.comment = "";
        }
        impInfo.backUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.backUrl)) {
            impInfo.backUrl = "";
        }
        // Both rate fields are read as whole numbers, so a fractional rate such as 0.5 reads as 0
        // and is then left out by toJson.
        impInfo.userCommRateBuying = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.userCommRateSharing = jsonObject.optLong(StringDecoder.decode("", ""));
        impInfo.screenOrientation = jsonObject.optInt(StringDecoder.decode("", ""));
        impInfo.extraData = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.extraData)) {
            impInfo.extraData = "";
        }
    }

    /**
     * With a null target a new object is built; otherwise keys are added to the given object,
     * which is returned, and keys for default fields keep whatever they held there.
     */
    private static JSONObject toJson(ImpInfo impInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long pageScene = impInfo.pageScene;
        // The int literal 0 is widened to long for this comparison, so any non-zero value,
        // including a negative one, is written.
        if (pageScene != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageScene);
        }
        long subPageScene = impInfo.subPageScene;
        if (subPageScene != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), subPageScene);
        }
        String sdkExtraData = impInfo.sdkExtraData;
        if (sdkExtraData != null && !sdkExtraData.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), impInfo.sdkExtraData);
        }
        long posId = impInfo.posId;
        if (posId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), posId);
        }
        long entryScene = impInfo.entryScene;
        if (entryScene != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), entryScene);
        }
        int adNum = impInfo.adNum;
        if (adNum != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adNum);
        }
        int action = impInfo.action;
        if (action != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), action);
        }
        int width = impInfo.width;
        if (width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), width);
        }
        int height = impInfo.height;
        if (height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), height);
        }
        long cpmBidFloor = impInfo.cpmBidFloor;
        if (cpmBidFloor != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cpmBidFloor);
        }
        int adStyle = impInfo.adStyle;
        if (adStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStyle);
        }
        // This field is written without a default check; after parseJson with a non-null source it
        // always holds an object to hand to putJsonModel.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), impInfo.urlPackage);
        String promoteId = impInfo.promoteId;
        if (promoteId != null && !promoteId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), impInfo.promoteId);
        }
        String comment = impInfo.comment;
        if (comment != null && !comment.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), impInfo.comment);
        }
        String backUrl = impInfo.backUrl;
        if (backUrl != null && !backUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), impInfo.backUrl);
        }
        long userCommRateBuying = impInfo.userCommRateBuying;
        if (userCommRateBuying != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), userCommRateBuying);
        }
        long userCommRateSharing = impInfo.userCommRateSharing;
        if (userCommRateSharing != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), userCommRateSharing);
        }
        int screenOrientation = impInfo.screenOrientation;
        if (screenOrientation != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), screenOrientation);
        }
        String extraData = impInfo.extraData;
        if (extraData != null && !extraData.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), impInfo.extraData);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((ImpInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((ImpInfo) jsonModel, jsonObject);
    }
}
