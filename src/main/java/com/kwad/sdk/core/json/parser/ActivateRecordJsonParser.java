/*
 * Converts an ActivateRecordInfo's long timestamp and int count to and from a JSONObject under the
 * JsonParser2 interface. The public methods cast the generic model and delegate to private static
 * helpers, so a model of another class fails with ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.install.reminder.model.ActivateRecordInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivateRecordJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((ActivateRecordInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((ActivateRecordInfo) jsonModel, json);
    }

    private static void parseFields(ActivateRecordInfo activateRecordInfo, JSONObject json) {
        if (json != null) {
            // A null json leaves the model unchanged. Otherwise optLong and optInt set the field
            // to 0 when the key is missing or not numeric.
            activateRecordInfo.timestamp = json.optLong(StringDecoder.decode("", ""));
            activateRecordInfo.count = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(ActivateRecordInfo activateRecordInfo, JSONObject json) {
        // When the caller passes an object, it is filled in place and returned. A new one is
        // created only when the argument is null.
        if (json == null) {
            json = new JSONObject();
        }
        long timestamp = activateRecordInfo.timestamp;
        // Zero fields are omitted. Because parsing reads an absent key as 0, a record with
        // timestamp 0 and count 3 comes back the same.
        if (timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), timestamp);
        }
        int count = activateRecordInfo.count;
        if (count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), count);
        }
        return json;
    }
}
