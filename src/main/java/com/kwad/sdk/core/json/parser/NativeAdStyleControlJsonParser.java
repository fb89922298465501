/*
 * Carries the single shake flag of StatusInfo.NativeAdStyleControl between the model and a
 * JSONObject.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdStyleControlJsonParser implements JsonParser2 {
    private static void readFields(StatusInfo.NativeAdStyleControl nativeAdStyleControl, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key reads as false, while a null json returns before this line and keeps the
        // current value.
        nativeAdStyleControl.enableShake = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(StatusInfo.NativeAdStyleControl nativeAdStyleControl, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is written, so false and absent mean the same thing to readFields. For a false
        // flag, toJson returns the input object unchanged, or an empty new one.
        if (nativeAdStyleControl.enableShake) {
            com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), nativeAdStyleControl.enableShake);
        }
        return json;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((StatusInfo.NativeAdStyleControl) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((StatusInfo.NativeAdStyleControl) jsonModel, json);
    }
}
