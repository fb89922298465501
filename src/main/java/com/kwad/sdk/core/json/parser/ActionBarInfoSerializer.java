/*
 * Copies the three long show-time fields of an action-bar info model between the model and a
 * JSONObject, in both directions. parseJson and toJson only cast the generic model and hand it to
 * the private reader or writer, so passing any other model type fails with ClassCastException.
 * Zero fields are left out on write and a missing key reads back as 0, so zero survives a round
 * trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdStyleInfo.PlayDetailInfo.ActionBarInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((AdStyleInfo.PlayDetailInfo.ActionBarInfo) object, json);
    }

    /**
     * A null object returns early and leaves every field as it was. Otherwise each field is
     * overwritten, and optLong gives 0 for a missing or non-numeric key.
     */
    private static void readFields(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        actionBarInfo.translateBtnShowTime = jSONObject.optLong(StringDecoder.decode("", ""));
        actionBarInfo.lightBtnShowTime = jSONObject.optLong(StringDecoder.decode("", ""));
        actionBarInfo.cardShowTime = jSONObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * A null target is replaced by a new object, and that object is what the caller gets back.
     */
    private static JSONObject writeFields(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only nonzero times are written, so an explicit 0 and an absent key look the same to a
        // later reader.
        if (actionBarInfo.translateBtnShowTime != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), actionBarInfo.translateBtnShowTime);
        }
        if (actionBarInfo.lightBtnShowTime != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), actionBarInfo.lightBtnShowTime);
        }
        if (actionBarInfo.cardShowTime != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), actionBarInfo.cardShowTime);
        }
        return jSONObject;
    }
}
