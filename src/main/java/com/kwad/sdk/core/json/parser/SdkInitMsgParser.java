/*
 * Converts an SDKInitMsg to and from JSON through JsonParser2, with parseJson and toJson casting
 * the model and delegating to readFields and writeFields. Two long timings, one error string and
 * six int fields are copied. initStatus is handled differently from the rest: it has its own
 * default when absent on reading and is always written. The other numbers are written only when
 * non-zero, and the string only when non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.SDKInitMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SdkInitMsgParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((SDKInitMsg)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((SDKInitMsg)jsonModel, jsonObject);
    }

    private static void readFields(SDKInitMsg sdkInitMsg, JSONObject json) {
        // Returns on a null object, so all fields keep their earlier values.
        if (json== null) {
            return;
        }
        sdkInitMsg.launchIntervalTime = json.optLong(StringDecoder.decode("", ""));
        sdkInitMsg.totalDurationTime = json.optLong(StringDecoder.decode("", ""));
        // The fallback is built by parsing a decoded string with new Integer, which throws
        // NumberFormatException if that text is not a whole number; the parse runs on every call,
        // even when the key exists.
        sdkInitMsg.initStatus = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        sdkInitMsg.errorReason = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInitMsg.errorReason)) {
            sdkInitMsg.errorReason = "";
        }
        sdkInitMsg.initCount = json.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.initProcess = json.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.initThread = json.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.intDynamicSDK = json.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.intBuildNumber = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(SDKInitMsg sdkInitMsg, JSONObject json) {
        if (json== null) {
        json= new JSONObject();
        }
        if (sdkInitMsg.launchIntervalTime!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.launchIntervalTime);
        }
        if (sdkInitMsg.totalDurationTime!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.totalDurationTime);
        }
        // Written without a zero check, so a status of 0 still appears in the output and is not
        // replaced by the default when read back.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.initStatus);
        if ((sdkInitMsg.errorReason != null) && (!sdkInitMsg.errorReason.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.errorReason);
        }
        if (sdkInitMsg.initCount!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.initCount);
        }
        if (sdkInitMsg.initProcess!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.initProcess);
        }
        if (sdkInitMsg.initThread!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.initThread);
        }
        if (sdkInitMsg.intDynamicSDK!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.intDynamicSDK);
        }
        if (sdkInitMsg.intBuildNumber!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), sdkInitMsg.intBuildNumber);
        }
        return json;
    }
}
