/*
 * Reads and writes the config member of a CrashMonitor as a nested JSON object. parseJson builds a
 * fresh CrashMonitorConfig and lets it fill itself from the nested object, and toJson hands that
 * config to JsonUtils.putModel under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitor;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashMonitorJson
    implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The model must be a CrashMonitor; any other JsonModel fails this cast.
        parseCrashMonitor((CrashMonitor) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildCrashMonitorJson((CrashMonitor) jsonModel, jsonObject);
    }

    private static void parseCrashMonitor(CrashMonitor crashMonitor, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // A new config is made on every parse, so the model's earlier config is replaced even when
        // the nested object is absent and optJSONObject yields null.
        crashMonitor.config = new CrashMonitorConfig();
        crashMonitor.config.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject buildCrashMonitorJson(CrashMonitor crashMonitor, JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no target supplied a new object is created; otherwise the entry is added to the
            // caller's object, which is then returned.
            jsonObject = new JSONObject();
        }

        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), crashMonitor.config);
        return jsonObject;
    }
}
