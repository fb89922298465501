/*
 * Maps an ActivityInfo's two integer ids to and from a JSONObject. parseJson reads both with
 * optInt, so a missing or non-numeric key gives 0. toJson writes an id only when it is non-zero,
 * so a zero id leaves no key and reads back as 0. The public overrides cast the generic JsonModel
 * to ActivityInfo and delegate to the typed private methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityInfoJsonParser implements JsonParser2 {

    /**
     * A null source returns at once and the model keeps the field values it already had.
     */
    private static void parseJson(ActivityInfo activityInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        activityInfo.actTypeId = jsonObject.optInt(StringDecoder.decode("", ""));
        activityInfo.sceneTypeId = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * With a null target a new object is created; otherwise keys are added to the caller's object,
     * and that same object is returned.
     */
    private static JSONObject toJson(ActivityInfo activityInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int actTypeId = activityInfo.actTypeId;
        if (actTypeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actTypeId);
        }
        int sceneTypeId = activityInfo.sceneTypeId;
        if (sceneTypeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sceneTypeId);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((ActivityInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((ActivityInfo) jsonModel, jsonObject);
    }
}
