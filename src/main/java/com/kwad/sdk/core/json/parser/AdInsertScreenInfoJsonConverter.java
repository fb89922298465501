/*
 * Converts the interstitial screen settings of AdInfo.AdInsertScreenInfo to and from JSON for
 * JsonParser2. The two interface methods cast the model and delegate to a static reader and a
 * static writer. The reader fills every field with a default when its key is absent. The writer
 * leaves out fields whose value equals the reader's zero, false or empty default. The two fields
 * whose read defaults come from decoded strings are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInsertScreenInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other type causes a ClassCastException here.
        fillInsertScreenFromJson((AdInfo.AdInsertScreenInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toInsertScreenJson((AdInfo.AdInsertScreenInfo) jsonModel, jSONObject);
    }

    private static void fillInsertScreenFromJson(AdInfo.AdInsertScreenInfo adInsertScreenInfo, JSONObject jSONObject) {
        // A null object leaves the model's fields as they were.
        if (jSONObject != null) {
            // optBoolean with no default gives false for a missing or non-boolean value.
            adInsertScreenInfo.cycleAggregateSwitch =
                    jSONObject.optBoolean(StringDecoder.decode("", ""));
            // The default argument is parsed from a decoded string on every call, even when the
            // key is present. A non-numeric result would throw NumberFormatException.
            adInsertScreenInfo.cycleAggregateDailyShowCount =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            Integer.parseInt(StringDecoder.decode("", "")));
            adInsertScreenInfo.cycleAggregateStyle =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            0);
            adInsertScreenInfo.cycleAggregateInterval =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            Integer.parseInt(StringDecoder.decode("", "")));
            adInsertScreenInfo.autoCloseTime =
                    jSONObject.optInt(StringDecoder.decode("", ""),
                            0);
            // optInt with no explicit default gives 0 when the key is missing.
            adInsertScreenInfo.retainWindowStyle =
                    jSONObject.optInt(StringDecoder.decode("", ""));
            adInsertScreenInfo.retainWindowText =
                    jSONObject.optString(StringDecoder.decode("", ""));
            // Maps the printed form of JSONObject.NULL back to empty, so a JSON null and a missing
            // key both give "".
            if (JSONObject.NULL.toString().equals(adInsertScreenInfo.retainWindowText)) {
                adInsertScreenInfo.retainWindowText = "";
            }
            adInsertScreenInfo.retainWindowBasedAdShowCount =
                    jSONObject.optInt(StringDecoder.decode("", ""));
            adInsertScreenInfo.retainWindowDailyShowCount =
                    jSONObject.optInt(StringDecoder.decode("", ""));
        }
    }

    /**
     * Writes into the given object, or into a new one when it is null, and returns whichever was
     * used.
     */
    private static JSONObject toInsertScreenJson(AdInfo.AdInsertScreenInfo adInsertScreenInfo, JSONObject jSONObject) {
        JSONObject jSONObject2;
        if (jSONObject == null) {
            jSONObject2 = new JSONObject();
        } else {
            jSONObject2 = jSONObject;
        }
        // Only true is written, since an absent key reads back as false.
        if (adInsertScreenInfo.cycleAggregateSwitch) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.cycleAggregateSwitch);
        }
        // Written even when 0. Its read default comes from a decoded string rather than 0, so
        // leaving it out could replace a stored 0 with that default on the next read.
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.cycleAggregateDailyShowCount);
        if (adInsertScreenInfo.cycleAggregateStyle != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.cycleAggregateStyle);
        }
        // Always written for the same reason as the daily show count: its read default is not
        // taken from 0.
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.cycleAggregateInterval);
        if (adInsertScreenInfo.autoCloseTime != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.autoCloseTime);
        }
        if (adInsertScreenInfo.retainWindowStyle != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.retainWindowStyle);
        }
        // Null and empty text are both left out, and both read back as "".
        if (adInsertScreenInfo.retainWindowText != null && !adInsertScreenInfo.retainWindowText.equals("")) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.retainWindowText);
        }
        if (adInsertScreenInfo.retainWindowBasedAdShowCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.retainWindowBasedAdShowCount);
        }
        if (adInsertScreenInfo.retainWindowDailyShowCount != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), adInsertScreenInfo.retainWindowDailyShowCount);
        }
        return jSONObject2;
    }
}
