/*
 * Maps the single reportValue string of a ReportInfo2 to and from a JSONObject; parseJson and
 * toJson cast the model and call the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportInfo2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseReportInfo((ReportInfo2) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildReportInfoJson((ReportInfo2) jsonModel, jSONObject);
    }

    private static void parseReportInfo(ReportInfo2 reportInfo2, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        reportInfo2.reportValue = jSONObject.optString(StringDecoder.decode("", ""));
        // optString gives "null" for a JSON null and "" for a missing key, and both end up as ""
        // here.
        if (JSONObject.NULL.toString().equals(reportInfo2.reportValue)) {
            reportInfo2.reportValue = "";
        }
    }

    private static JSONObject buildReportInfoJson(ReportInfo2 reportInfo2, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Empty or null values are omitted, which a later parse reads back as "".
        if (reportInfo2.reportValue != null && !reportInfo2.reportValue.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo2.reportValue);
        }
        return jSONObject;
    }
}
