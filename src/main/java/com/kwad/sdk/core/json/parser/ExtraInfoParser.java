/*
 * Converts an ExtraInfo between its fields and a JSONObject whose keys come from
 * StringDecoder.decode, with parseJson and toJson casting the model and delegating to readFields
 * and writeFields. Two strings and two timestamps follow the usual pattern: absent keys read as
 * empty or 0, and only non-empty, non-zero values are written. expireTime differs in both
 * directions, reading with a decoded fallback and always being written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.extra.model.ExtraInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExtraInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((ExtraInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((ExtraInfo) model, jSONObject);
    }

    private static void readFields(ExtraInfo extraInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        extraInfo.extraData = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.extraData)) {
            extraInfo.extraData = "";
        }
        // A missing createTime or updateTime reads as 0, and writeFields omits 0, so for these two
        // fields 0 and absent are equivalent.
        extraInfo.createTime = jSONObject.optLong(StringDecoder.decode("", ""));
        extraInfo.updateTime = jSONObject.optLong(StringDecoder.decode("", ""));
        // The fallback is built with new Long on a decoded string before optLong runs, so a
        // non-numeric string throws NumberFormatException on each call, even when the key is
        // present.
        extraInfo.expireTime = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        extraInfo.extraType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.extraType)) {
            extraInfo.extraType = "";
        }
    }

    private static JSONObject writeFields(ExtraInfo extraInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (extraInfo.extraData != null && !extraInfo.extraData.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), extraInfo.extraData);
        }
        if (extraInfo.createTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), extraInfo.createTime);
        }
        if (extraInfo.updateTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), extraInfo.updateTime);
        }
        // Written even when zero, because an omitted key would read back as the decoded fallback
        // rather than 0; writing it keeps a stored 0 intact through a round trip.
        com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), extraInfo.expireTime);
        if (extraInfo.extraType != null && !extraInfo.extraType.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), extraInfo.extraType);
        }
        return jSONObject;
    }
}
