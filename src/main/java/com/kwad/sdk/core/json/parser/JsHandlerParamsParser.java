/*
 * Reads and writes the three text fields of a JsHandlerParams as JSON. parseJson casts the model
 * and calls readFields, which overwrites each field with the text under its key. toJson casts it
 * and calls writeFields, which writes into the caller's object, or into a new one when that is
 * null, and returns it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.model.JsHandlerParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsHandlerParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((JsHandlerParams) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((JsHandlerParams) jsonModel, jsonObject);
    }

    /**
     * Returns without change on a null object.
     */
    private static void readFields(JsHandlerParams jsHandlerParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        jsHandlerParams.url = jSONObject.optString(StringDecoder.decode("", ""));
        // A value whose text equals that of JSONObject.NULL becomes an empty string, the same
        // result as a missing key.
        if (JSONObject.NULL.toString().equals(jsHandlerParams.url)) {
            jsHandlerParams.url = "";
        }
        jsHandlerParams.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsHandlerParams.title)) {
            jsHandlerParams.title = "";
        }
        jsHandlerParams.desc = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsHandlerParams.desc)) {
            jsHandlerParams.desc = "";
        }
    }

    private static JSONObject writeFields(JsHandlerParams jsHandlerParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = jsHandlerParams.url;
        // Null and empty strings are skipped, so an empty field produces no key and reads back as
        // an empty string.
        if (!(str == null || str.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsHandlerParams.url);
        }
        String str2 = jsHandlerParams.title;
        if (!(str2 == null || str2.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsHandlerParams.title);
        }
        String str3 = jsHandlerParams.desc;
        if (!(str3 == null || str3.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsHandlerParams.desc);
        }
        return jSONObject;
    }
}
