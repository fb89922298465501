/*
 * Converts a HybridLoadMsg between its fields and a JSONObject, nine fields in all: six strings
 * and three ints. Reading and writing go field by field in the same order and treat defaults
 * alike. A missing int reads as 0, and a zero int is not written. A missing or JSON-null string
 * reads as empty, and an empty or null string is not written. A message whose fields are all
 * default therefore serialises to an empty object, and reading that object back restores the same
 * defaults. The public overrides cast the JsonModel and delegate to the typed private methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HybridLoadMsgJsonParser implements JsonParser2 {

    /**
     * A null source returns at once and the fields keep their previous values; any non-null input
     * overwrites all nine, including fields whose keys are absent.
     */
    private static void parseJson(HybridLoadMsg hybridLoadMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields "null" for JSON null values; those are stored as empty strings
        hybridLoadMsg.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.sceneId)) {
            hybridLoadMsg.sceneId = "";
        }
        hybridLoadMsg.h5Version = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.h5Version)) {
            hybridLoadMsg.h5Version = "";
        }
        // optInt gives 0 for an absent key or a value that cannot be read as a number, which is
        // the same value toJson omits.
        hybridLoadMsg.loadType = jsonObject.optInt(StringDecoder.decode("", ""));
        hybridLoadMsg.state = jsonObject.optInt(StringDecoder.decode("", ""));
        // interval is read as a string, so a numeric JSON value comes back as its text; for
        // example, 250 becomes "250".
        hybridLoadMsg.interval = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.interval)) {
            hybridLoadMsg.interval = "";
        }
        hybridLoadMsg.failState = jsonObject.optInt(StringDecoder.decode("", ""));
        hybridLoadMsg.failReason = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.failReason)) {
            hybridLoadMsg.failReason = "";
        }
        hybridLoadMsg.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.url)) {
            hybridLoadMsg.url = "";
        }
        hybridLoadMsg.packageUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.packageUrl)) {
            hybridLoadMsg.packageUrl = "";
        }
    }

    /**
     * With a null target a new object is created; otherwise keys are added to the caller's object,
     * which is returned, and keys for default fields keep whatever they already held in it.
     */
    private static JSONObject toJson(HybridLoadMsg hybridLoadMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only non-default values are written
        String sceneId = hybridLoadMsg.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.sceneId);
        }
        String h5Version = hybridLoadMsg.h5Version;
        if (h5Version != null && !h5Version.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.h5Version);
        }
        int loadType = hybridLoadMsg.loadType;
        if (loadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadType);
        }
        int state = hybridLoadMsg.state;
        if (state != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), state);
        }
        String interval = hybridLoadMsg.interval;
        if (interval != null && !interval.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.interval);
        }
        int failState = hybridLoadMsg.failState;
        if (failState != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), failState);
        }
        String failReason = hybridLoadMsg.failReason;
        if (failReason != null && !failReason.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.failReason);
        }
        String url = hybridLoadMsg.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.url);
        }
        String packageUrl = hybridLoadMsg.packageUrl;
        if (packageUrl != null && !packageUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), hybridLoadMsg.packageUrl);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((HybridLoadMsg) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((HybridLoadMsg) jsonModel, jsonObject);
    }
}
