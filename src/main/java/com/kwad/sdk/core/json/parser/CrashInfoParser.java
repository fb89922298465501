/*
 * Reads and writes a CrashInfo: three lists of strings and one double ratio, each stored under a
 * key from StringDecoder.decode. Parsing always replaces the three lists with new ones. toJson
 * writes all four fields without any check for a default value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((CrashInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((CrashInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(CrashInfo crashInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The list is created before the lookup, so a missing key or a value that is not an array
        // leaves an empty list, not null or the previous contents.
        crashInfo.primaryEntries = new ArrayList();
        JSONArray primaryArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (primaryArray != null) {
            for (int i = 0; i < primaryArray.length(); i++) {
                // Each element must be a String. A number or a JSON null in the array makes the
                // cast throw ClassCastException, and the fields after it are then not parsed.
                crashInfo.primaryEntries.add((String) primaryArray.opt(i));
            }
        }
        crashInfo.secondaryEntries = new ArrayList();
        JSONArray secondaryArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (secondaryArray != null) {
            for (int i = 0; i < secondaryArray.length(); i++) {
                crashInfo.secondaryEntries.add((String) secondaryArray.opt(i));
            }
        }
        crashInfo.tertiaryEntries = new ArrayList();
        JSONArray tertiaryArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (tertiaryArray != null) {
            for (int i = 0; i < tertiaryArray.length(); i++) {
                crashInfo.tertiaryEntries.add((String) tertiaryArray.opt(i));
            }
        }
        // The fallback for an absent or non-numeric value comes from passing a decoded string to
        // the Double constructor, which throws NumberFormatException if that text is not a number.
        crashInfo.ratio = jsonObject.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
    }

    private static JSONObject toJson(CrashInfo crashInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The lists and the ratio are written every time, so an empty list or a zero ratio still
        // produces a key.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.primaryEntries);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.secondaryEntries);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.tertiaryEntries);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.ratio);
        return jsonObject;
    }
}
