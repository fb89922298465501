/*
 * Reads and writes a RewardWebViewInfo as JSON through the JsonParser2 entry points, which cast
 * the model and call readFields or writeFields. Five string fields, two int fields and one long
 * field are copied. Strings equal to the text "null" become "", and on output any empty string or
 * zero number is dropped, so a record with only event set serializes to a single key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.monitor.RewardWebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebViewInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((RewardWebViewInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((RewardWebViewInfo)jsonModel, json);
    }

    /**
     * Returns at once on a null object, keeping the previous values; otherwise every field is
     * reassigned, and missing keys give "" or 0.
     */
    private static void readFields(RewardWebViewInfo info, JSONObject json) {
        if (json== null) {
            return;
        }
        info.event = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.event)) {
            info.event = "";
        }
        info.status = json.optInt(StringDecoder.decode("", ""));
        info.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.url)) {
            info.url = "";
        }
        info.source = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.source)) {
            info.source = "";
        }
        info.sceneId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.sceneId)) {
            info.sceneId = "";
        }
        info.pageType = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.pageType)) {
            info.pageType = "";
        }
        // optLong keeps the full 64-bit range of the duration; a missing or non-numeric value
        // reads as 0.
        info.durationMs = json.optLong(StringDecoder.decode("", ""));
        info.timeType = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Adds keys to the given object, or to a new one when it is null, and returns it.
     */
    private static JSONObject writeFields(RewardWebViewInfo info, JSONObject json) {
        if (json== null) {
            json = new JSONObject();
        }
        if ((info.event != null) && (!info.event.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.event);
        }
        if (info.status!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.status);
        }
        if ((info.url != null) && (!info.url.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.url);
        }
        if ((info.source != null) && (!info.source.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.source);
        }
        if ((info.sceneId != null) && (!info.sceneId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneId);
        }
        if ((info.pageType != null) && (!info.pageType.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageType);
        }
        // Because the test is against zero, any non-zero duration is written, including a negative
        // one.
        if (info.durationMs!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.durationMs);
        }
        if (info.timeType!= 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.timeType);
        }
        return json;
    }
}
