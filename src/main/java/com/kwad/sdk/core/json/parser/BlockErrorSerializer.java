/*
 * Moves a block error record, two strings and two flags, between the model and a JSONObject. The
 * public methods cast to the error model and delegate to the private reader and writer. Empty
 * strings and false flags are left out on write, and a read restores them as "" and false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockErrorInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockErrorSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((BlockErrorInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((BlockErrorInfo) object, json);
    }

    /**
     * A null object leaves the model as it was; otherwise all four fields are replaced.
     */
    private static void readFields(BlockErrorInfo blockErrorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        blockErrorInfo.errorType = jSONObject.optString(StringDecoder.decode("", ""));
        // A JSON null arrives from optString as the text "null", so it is mapped back to the empty
        // string; the same happens for errorMsg below.
        if (JSONObject.NULL.toString().equals(blockErrorInfo.errorType)) {
            blockErrorInfo.errorType = "";
        }
        blockErrorInfo.errorMsg = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockErrorInfo.errorMsg)) {
            blockErrorInfo.errorMsg = "";
        }
        // Missing or non-boolean values read as false; optBoolean also accepts the strings "true"
        // and "false".
        blockErrorInfo.crashed = jSONObject.optBoolean(StringDecoder.decode("", ""));
        blockErrorInfo.reported = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(BlockErrorInfo blockErrorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Each string is written only when it holds text.
        if (blockErrorInfo.errorType != null && !blockErrorInfo.errorType.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockErrorInfo.errorType);
        }
        if (blockErrorInfo.errorMsg != null && !blockErrorInfo.errorMsg.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockErrorInfo.errorMsg);
        }
        // Flags are written only when true, since false is what a read yields for a missing key.
        if (blockErrorInfo.crashed) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockErrorInfo.crashed);
        }
        if (blockErrorInfo.reported) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockErrorInfo.reported);
        }
        return jSONObject;
    }
}
