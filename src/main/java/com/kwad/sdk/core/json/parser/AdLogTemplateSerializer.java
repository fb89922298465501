/*
 * Moves the log template of an ad log record between the model and a JSONObject: two strings and
 * six int codes. The public methods cast the generic model and delegate to the private reader and
 * writer. Defaults are shared by both directions: an empty string or a zero code is never written,
 * and a missing key reads back as an empty string or 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.adlog.AdLogData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLogTemplateSerializer implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdLogData.AdLogTemplate) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeFields((AdLogData.AdLogTemplate) object, json);
    }

    /**
     * Without an object nothing is touched. With one, all eight fields are overwritten, even those
     * whose keys are absent.
     */
    private static void readFields(AdLogData.AdLogTemplate adLogTemplate, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adLogTemplate.templateId = jSONObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null" and a missing key into ""; this check
        // folds the first case into the second, so templateId is never null after a read. A real
        // string value "null" is cleared too.
        if (JSONObject.NULL.toString().equals(adLogTemplate.templateId)) {
            adLogTemplate.templateId = "";
        }
        adLogTemplate.templateTitle = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLogTemplate.templateTitle)) {
            adLogTemplate.templateTitle = "";
        }
        // The six codes fall back to 0 when absent, and a double value such as 3.9 is truncated to
        // 3 by optInt.
        adLogTemplate.viewType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogTemplate.pageType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogTemplate.sourceType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogTemplate.triggerType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogTemplate.endType = jSONObject.optInt(StringDecoder.decode("", ""));
        adLogTemplate.closeType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdLogData.AdLogTemplate adLogTemplate, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Strings are written only when non-null and non-empty, matching the empty default a read
        // produces.
        if (adLogTemplate.templateId != null && !adLogTemplate.templateId.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.templateId);
        }
        if (adLogTemplate.templateTitle != null && !adLogTemplate.templateTitle.equals("")) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.templateTitle);
        }
        // Zero codes are omitted, so a reader cannot tell an explicit 0 from an absent key.
        if (adLogTemplate.viewType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.viewType);
        }
        if (adLogTemplate.pageType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.pageType);
        }
        if (adLogTemplate.sourceType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.sourceType);
        }
        if (adLogTemplate.triggerType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.triggerType);
        }
        if (adLogTemplate.endType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.endType);
        }
        if (adLogTemplate.closeType != 0) {
            com.kwad.sdk.utils.JsonUtil.putValue(jSONObject, StringDecoder.decode("", ""), adLogTemplate.closeType);
        }
        return jSONObject;
    }
}
