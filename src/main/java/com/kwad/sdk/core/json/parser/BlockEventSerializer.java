/*
 * Moves a block event between the model and a JSONObject: four long timings, two strings and a
 * list of stack samples. The public methods cast to the event model and delegate to the private
 * reader and writer. Unlike most fields, the threshold, the loop interval and the sample list are
 * written even when zero or empty, and the threshold and interval read back their own parsed
 * defaults rather than 0 when their keys are missing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((BlockEvent) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((BlockEvent) object, json);
    }

    /**
     * A null object leaves the event as it was, including its existing sample list.
     */
    private static void readFields(BlockEvent blockEvent, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        blockEvent.blockDuration = jSONObject.optLong(StringDecoder.decode("", ""));
        // The fallback is a decoded string parsed into a long, so the default used for a missing
        // threshold or interval comes from that decoded text, not from 0.
        blockEvent.blockTimeThreshold = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        blockEvent.blockLoopInterval = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        blockEvent.calcBlockOverhead = jSONObject.optLong(StringDecoder.decode("", ""));
        blockEvent.currentActivity = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockEvent.currentActivity)) {
            blockEvent.currentActivity = "";
        }
        blockEvent.processName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockEvent.processName)) {
            blockEvent.processName = "";
        }
        // The list is replaced before looking at the array, so any earlier samples are dropped and
        // a missing array leaves an empty list, not null.
        blockEvent.stackTraceSample = new ArrayList<>();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                BlockEvent.BlockEventInfo blockEventInfo = new BlockEvent.BlockEventInfo();
                // Each index yields one info object; an entry that is not a JSON object reaches
                // parseJson as null, and the info object is still added to the list.
                blockEventInfo.parseJson(optJSONArray.optJSONObject(i));
                ((List) blockEvent.stackTraceSample).add(blockEventInfo);
            }
        }
    }

    private static JSONObject writeFields(BlockEvent blockEvent, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (blockEvent.blockDuration != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.blockDuration);
        }
        // Threshold and interval are written unconditionally, because their read-side defaults are
        // not 0 and skipping them would not round-trip.
        com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.blockTimeThreshold);
        com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.blockLoopInterval);
        if (blockEvent.calcBlockOverhead != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.calcBlockOverhead);
        }
        if (blockEvent.currentActivity != null && !blockEvent.currentActivity.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.currentActivity);
        }
        if (blockEvent.processName != null && !blockEvent.processName.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.processName);
        }
        // The sample list is handed to putValue without a null or empty check.
        com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), blockEvent.stackTraceSample);
        return jSONObject;
    }
}
