/*
 * Maps a CrashMonitorConfig to and from JSON: four string lists, a list of nested MonitorInfo
 * objects, two ints and a double with explicit fallbacks, and one more int. parseFields rebuilds
 * every list from scratch, reads each nested entry through MonitorInfo.parseJson, and fills the
 * scalars with opt getters. toJson writes the lists and the three values with fallbacks every
 * time, and skips only the last int when it is zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonParseable;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorConfig;
import com.kwad.sdk.crash.online.monitor.model.MonitorInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MonitorInfoParser implements JsonConverter {
    @Override
    public final void parseJson(JsonParseable model, JSONObject jSONObject) {
        parseFields((CrashMonitorConfig) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonParseable model, JSONObject jSONObject) {
        return toJson((CrashMonitorConfig) model, jSONObject);
    }

    private static void parseFields(CrashMonitorConfig crashMonitorConfig, JSONObject jSONObject) {
        if (jSONObject == null) return;
        // A new list is assigned before reading. A missing or non-array key therefore leaves an
        // empty list rather than null, and a second parse does not add to earlier contents.
        crashMonitorConfig.firstStringList = new ArrayList<>();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Elements must be JSON strings. The cast throws ClassCastException for a number
                // or a JSON null element.
                crashMonitorConfig.firstStringList.add((String) optJSONArray.opt(i));
            }
        }
        crashMonitorConfig.secondStringList = new ArrayList<>();
        JSONArray optJSONArray2 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray2 != null) {
            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                crashMonitorConfig.secondStringList.add((String) optJSONArray2.opt(i2));
            }
        }
        crashMonitorConfig.thirdStringList = new ArrayList<>();
        JSONArray optJSONArray3 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray3 != null) {
            for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                crashMonitorConfig.thirdStringList.add((String) optJSONArray3.opt(i3));
            }
        }
        crashMonitorConfig.fourthStringList = new ArrayList<>();
        JSONArray optJSONArray4 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray4 != null) {
            for (int i4 = 0; i4 < optJSONArray4.length(); i4++) {
                crashMonitorConfig.fourthStringList.add((String) optJSONArray4.opt(i4));
            }
        }
        crashMonitorConfig.monitorInfoList = new ArrayList<>();
        JSONArray optJSONArray5 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray5 != null) {
            for (int i5 = 0; i5 < optJSONArray5.length(); i5++) {
                MonitorInfo monitorInfo = new MonitorInfo();
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed unchanged to MonitorInfo.parseJson.
                monitorInfo.parseJson(optJSONArray5.optJSONObject(i5));
                crashMonitorConfig.monitorInfoList.add(monitorInfo);
            }
        }
        // The fallback comes from parsing a decoded string and is used when the key is missing or
        // not numeric. The decoded text must itself be an integer, or the Integer constructor
        // throws NumberFormatException.
        crashMonitorConfig.firstIntValue = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        crashMonitorConfig.secondIntValue = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // Same pattern with Double: the parsed fallback is used when the key is absent or not a
        // number.
        crashMonitorConfig.doubleValue = jSONObject.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
        crashMonitorConfig.thirdIntValue = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(CrashMonitorConfig crashMonitorConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Lists are written even when empty. An empty list and a missing key both read back as an
        // empty list.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.firstStringList);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.secondStringList);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.thirdStringList);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.fourthStringList);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.monitorInfoList);
        // These three are always written because their fallbacks need not be zero. Skipping a
        // stored 0 here would make the next parse return the decoded fallback instead of 0.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.firstIntValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.secondIntValue);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.doubleValue);
        // thirdIntValue has no explicit fallback, so leaving out 0 still reads back as 0.
        if (crashMonitorConfig.thirdIntValue != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), crashMonitorConfig.thirdIntValue);
        }
        return jSONObject;
    }
}
