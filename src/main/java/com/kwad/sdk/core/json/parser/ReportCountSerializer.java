/*
 * Moves a pair of report counters, an ad count and an action count, between the model and a
 * JSONObject. The public methods cast and delegate to the private reader and writer, and zero
 * counts are skipped on write and restored as 0 on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportCountSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((com.kwad.sdk.core.report.ReportData.ReportCounts) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((com.kwad.sdk.core.report.ReportData.ReportCounts) object, json);
    }

    private static void readFields(com.kwad.sdk.core.report.ReportData.ReportCounts reportCounts, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Both counts reset to 0 when their keys are absent, so a partial object clears the other
        // count.
        reportCounts.adCount = jSONObject.optInt(StringDecoder.decode("", ""));
        reportCounts.actionCount = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.sdk.core.report.ReportData.ReportCounts reportCounts, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A count of 0 is never written; a model with both counts at 0 produces an empty object.
        if (reportCounts.adCount != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), reportCounts.adCount);
        }
        if (reportCounts.actionCount != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), reportCounts.actionCount);
        }
        return jSONObject;
    }
}
