/*
 * Converts a TargetingInfo to and from a JSONObject: parseJson and toJson cast the model and call
 * readFields or buildJson, and each key comes from StringDecoder.decode. Writing skips every field
 * at its default (0, null or empty text), and reading turns missing keys back into 0 or "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.TargetingInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TargetingInfoJsonParser implements JsonParser2 {

    @Override
    final public void parseJson(JsonModel model, JSONObject obj) {
        readFields((TargetingInfo) model, obj);
    }

    @Override
    final public JSONObject toJson(JsonModel model, JSONObject obj) {
        return buildJson((TargetingInfo) model, obj);
    }

    private static void readFields(TargetingInfo obj, JSONObject json) {
        // A null source leaves every field unchanged.
        if (json == null) {
            return;
        }
        // A JSON null comes back from optString as the text "null", which is replaced by "" here
        // and for the other two strings.
        obj.tagOne = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.tagOne)) {
            obj.tagOne = "";
        }
        obj.tagTwo = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.tagTwo)) {
            obj.tagTwo = "";
        }
        // Missing or non-numeric age and gender read as 0.
        obj.thirdAge = json.optInt(StringDecoder.decode("", ""));
        obj.thirdGender = json.optInt(StringDecoder.decode("", ""));
        obj.thirdInterest = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(obj.thirdInterest)) {
            obj.thirdInterest = "";
        }
    }

    private static JSONObject buildJson(TargetingInfo obj, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (obj.tagOne != null && !obj.tagOne.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.tagOne);
        }
        if (obj.tagTwo != null && !obj.tagTwo.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.tagTwo);
        }
        // A thirdAge of 0 adds no key; one of 25 is written as 25, and a read of the output gives
        // 25 back.
        if (obj.thirdAge != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.thirdAge);
        }
        if (obj.thirdGender != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.thirdGender);
        }
        if (obj.thirdInterest != null && !obj.thirdInterest.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), obj.thirdInterest);
        }
        return json;
    }
}
