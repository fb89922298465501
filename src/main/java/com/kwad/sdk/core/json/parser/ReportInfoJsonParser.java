/*
 * Reads and writes a ReportInfo's status, code, message, extra and flag against a JSONObject for
 * JsonParser2, with keys from StringDecoder.decode. Parsing fills every field, using 0 or "" for
 * missing keys. Serializing adds only non-zero ints and non-empty strings, so the output reads
 * back to the same values, except that null strings become "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.report.ReportInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((ReportInfo) model, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((ReportInfo) model, jsonObject);
    }

    /**
     * A null JSONObject leaves the ReportInfo as it was. Otherwise all five fields are
     * overwritten.
     */
    private static void fillFromJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, the same as the default that toJson
        // omits.
        reportInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        reportInfo.code = jsonObject.optInt(StringDecoder.decode("", ""));
        reportInfo.message = jsonObject.optString(StringDecoder.decode("", ""));
        // Text equal to JSONObject.NULL's string form is mapped to "", so it matches an absent
        // message; extra is handled the same way.
        if (JSONObject.NULL.toString().equals(reportInfo.message)) {
            reportInfo.message = "";
        }
        reportInfo.extra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportInfo.extra)) {
            reportInfo.extra = "";
        }
        reportInfo.flag = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Adds keys to the given JSONObject, or to a new one when null is passed, skipping defaults.
     * For example, status 0 with message "ok" adds only the message key.
     */
    private static JSONObject toJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int status = reportInfo.status;
        // Only exact 0 is skipped; negative status values are written.
        if (status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), status);
        }
        int code = reportInfo.code;
        if (code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), code);
        }
        String message = reportInfo.message;
        // A null message is omitted just like "", and it reads back as "".
        if (message != null && !message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportInfo.message);
        }
        String extra = reportInfo.extra;
        if (extra != null && !extra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportInfo.extra);
        }
        int flag = reportInfo.flag;
        if (flag != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), flag);
        }
        // The same JSONObject instance that was filled is returned.
        return jsonObject;
    }
}
