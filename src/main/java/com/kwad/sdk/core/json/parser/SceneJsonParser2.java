/*
 * Reads and writes a SceneImpl as JSON for the JsonParser2 interface. parseJson casts the model
 * and calls applyJson, which fills each scalar field with an org.json opt call. applyJson also
 * builds fresh URLPackage, AdLabelImpl, SplashExtraDataImpl and NativeAdExtraDataImpl objects, and
 * each parses its own nested object. toJson writes nested models with JsonUtils.putModel and
 * writes scalars only when they differ from the default that a missing key would parse back to.
 * Every key comes from a StringDecoder.decode call at the point of use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.AdLabelImpl;
import com.kwad.sdk.internal.api.NativeAdExtraDataImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if the model is not a SceneImpl, and the cast in
        // toJson below does the same.
        applyJson((SceneImpl) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((SceneImpl) jsonModel, jsonObject);
    }

    private static void applyJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        // A null source leaves every field as it was, including the nested models, so no fresh
        // objects are created.
        if (jsonObject == null) {
            return;
        }
        // Each nested model is replaced with a new instance before parsing, so no values from an
        // earlier parse are carried over. The object is assigned to the scene first and then
        // filled.
        URLPackage urlPackage = new URLPackage();
        sceneImpl.urlPackage = urlPackage;
        // optJSONObject gives null when the key is absent or does not hold an object, and that
        // null is passed to URLPackage.parseJson as is.
        urlPackage.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // Numeric fields fall back to 0 when the key is missing or cannot be read as a number.
        // This matches the zero checks in toJson.
        sceneImpl.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.entryScene = jsonObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.adNum = jsonObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.action = jsonObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.width = jsonObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.height = jsonObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.screenOrientation = jsonObject.optInt(StringDecoder.decode("", ""));
        AdLabelImpl adLabelImpl = new AdLabelImpl();
        sceneImpl.mKsAdLabel = adLabelImpl;
        adLabelImpl.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        SplashExtraDataImpl splashExtraDataImpl = new SplashExtraDataImpl();
        sceneImpl.splashExtraData = splashExtraDataImpl;
        splashExtraDataImpl.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        NativeAdExtraDataImpl nativeAdExtraDataImpl = new NativeAdExtraDataImpl();
        sceneImpl.nativeAdExtraData = nativeAdExtraDataImpl;
        nativeAdExtraDataImpl.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        sceneImpl.promoteId = jsonObject.optString(StringDecoder.decode("", ""));
        // optString can return a JSON null as the text "null", which equals
        // JSONObject.NULL.toString(). That text is replaced with "", so a real string "null" is
        // cleared too. Each string field below goes through the same step.
        if (JSONObject.NULL.toString().equals(sceneImpl.promoteId)) {
            sceneImpl.promoteId = "";
        }
        sceneImpl.comment = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.comment)) {
            sceneImpl.comment = "";
        }
        sceneImpl.userCommRateBuying = jsonObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.userCommRateSharing = jsonObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.backUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.backUrl)) {
            sceneImpl.backUrl = "";
        }
        sceneImpl.bidResponse = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.bidResponse)) {
            sceneImpl.bidResponse = "";
        }
        sceneImpl.bidResponseV2 = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.bidResponseV2)) {
            sceneImpl.bidResponseV2 = "";
        }
    }

    private static JSONObject toJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        // Keys are written into the caller's object when one is given, so its existing keys stay
        // unless overwritten. A new JSONObject is made only when the argument is null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Nested models go to JsonUtils.putModel with no zero or null check here, unlike the
        // scalar fields.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), sceneImpl.urlPackage);
        long posId = sceneImpl.posId;
        // Scalars are written only when non-zero. For example, a posId of 0 is left out, and
        // applyJson reads the missing key back as 0, so the value survives a round trip.
        if (posId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), posId);
        }
        long entryScene = sceneImpl.entryScene;
        if (entryScene != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), entryScene);
        }
        int adNum = sceneImpl.adNum;
        if (adNum != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adNum);
        }
        int action = sceneImpl.action;
        if (action != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), action);
        }
        int width = sceneImpl.width;
        if (width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), width);
        }
        int height = sceneImpl.height;
        if (height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), height);
        }
        int adStyle = sceneImpl.adStyle;
        if (adStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStyle);
        }
        int screenOrientation = sceneImpl.screenOrientation;
        if (screenOrientation != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), screenOrientation);
        }
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), sceneImpl.mKsAdLabel);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), sceneImpl.splashExtraData);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), sceneImpl.nativeAdExtraData);
        String promoteId = sceneImpl.promoteId;
        // Strings are skipped when they are null or "". A null field therefore comes back as ""
        // after a round trip, because optString returns "" for a missing key.
        if (promoteId != null && !promoteId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneImpl.promoteId);
        }
        String comment = sceneImpl.comment;
        if (comment != null && !comment.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneImpl.comment);
        }
        long userCommRateBuying = sceneImpl.userCommRateBuying;
        if (userCommRateBuying != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), userCommRateBuying);
        }
        long userCommRateSharing = sceneImpl.userCommRateSharing;
        if (userCommRateSharing != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), userCommRateSharing);
        }
        String backUrl = sceneImpl.backUrl;
        if (backUrl != null && !backUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneImpl.backUrl);
        }
        String bidResponse = sceneImpl.bidResponse;
        if (bidResponse != null && !bidResponse.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneImpl.bidResponse);
        }
        String bidResponseV2 = sceneImpl.bidResponseV2;
        if (bidResponseV2 != null && !bidResponseV2.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneImpl.bidResponseV2);
        }
        return jsonObject;
    }
}
