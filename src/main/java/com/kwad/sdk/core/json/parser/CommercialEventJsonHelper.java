/*
 * Maps a CommercialEvent to and from a JSONObject through the JsonParser2 interface, where
 * parseJson and toJson cast the generic model and hand off to private static helpers. Reading
 * fills every field, with absent ints becoming 0 and absent strings becoming empty. Writing emits
 * only fields that differ from those defaults, so a written object that is read back yields the
 * same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventJsonHelper implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // Because of this cast, a JsonModel that is not a CommercialEvent fails with
        // ClassCastException.
        fromJson((CommercialEvent) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((CommercialEvent) jsonModel, jsonObject);
    }

    private static void fromJson(CommercialEvent commercialEvent, JSONObject jsonObject) {
        // A null source leaves the event untouched rather than resetting its fields.
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        commercialEvent.status = jsonObject.optInt(StringDecoder.decode("", ""));
        commercialEvent.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null", so that text is replaced by empty; the
        // same check follows each string read below.
        if (JSONObject.NULL.toString().equals(commercialEvent.url)) {
            commercialEvent.url = "";
        }
        commercialEvent.pkgName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.pkgName)) {
            commercialEvent.pkgName = "";
        }
        commercialEvent.appName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.appName)) {
            commercialEvent.appName = "";
        }
        commercialEvent.iconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.iconUrl)) {
            commercialEvent.iconUrl = "";
        }
        commercialEvent.eventType = jsonObject.optInt(StringDecoder.decode("", ""));
        commercialEvent.eventTime = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(CommercialEvent commercialEvent, JSONObject jsonObject) {
        // With no target a new object is created; otherwise keys are added to the caller's object
        // and that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is the read default, so omitting it loses nothing: status 0 writes no key, and
        // parsing then gives 0 back.
        if (commercialEvent.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.status);
        }
        String url = commercialEvent.url;
        // Null and empty strings are both left out, and either one reads back as empty.
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.url);
        }
        String pkgName = commercialEvent.pkgName;
        if (pkgName != null && !pkgName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.pkgName);
        }
        String appName = commercialEvent.appName;
        if (appName != null && !appName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.appName);
        }
        String iconUrl = commercialEvent.iconUrl;
        if (iconUrl != null && !iconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.iconUrl);
        }
        if (commercialEvent.eventType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.eventType);
        }
        if (commercialEvent.eventTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.eventTime);
        }
        return jsonObject;
    }
}
