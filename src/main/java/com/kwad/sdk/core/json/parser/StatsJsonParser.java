/*
 * Copies three integer counters of a StatsInfo between the model and a JSONObject. parseJson and
 * toJson cast the generic model to StatsInfo and call static helpers. The class keeps no state of
 * its own, so one parser instance can serve any number of models.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.stats.StatsInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatsJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((StatsInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((StatsInfo) jsonModel, json);
    }

    private static void readFields(StatsInfo stats, JSONObject json) {
        if (json != null) {
            // A null json leaves the counters as they were. Otherwise each missing or non-numeric
            // key resets its counter to 0.
            stats.primaryCount = json.optInt(StringDecoder.decode("", ""));
            stats.secondaryCount = json.optInt(StringDecoder.decode("", ""));
            stats.tertiaryCount = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(StatsInfo stats, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero counters are dropped, so counts of 4, 0 and 1 write two keys and parse back to 4, 0
        // and 1.
        if (stats.primaryCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), stats.primaryCount);
        }
        if (stats.secondaryCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), stats.secondaryCount);
        }
        if (stats.tertiaryCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), stats.tertiaryCount);
        }
        return json;
    }
}
