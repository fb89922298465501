/*
 * Converts a splash monitor record between a JSONObject and the SplashMonitorInfo model for the
 * JsonParser2 contract, whose two public methods each hand off to one private worker. Reading
 * fills each scalar field with org.json's opt defaults and rebuilds the four list fields from JSON
 * arrays. Writing puts a scalar only when it differs from that default, while the lists are always
 * passed to JsonUtils.putValue. Because an omitted scalar reads back as the same 0, false or empty
 * string, a write followed by a read restores every scalar field. Both directions cast the model
 * to SplashMonitorInfo, so a model of any other type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashMonitorInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMonitorInfo(jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMonitorInfo(jsonModel, jsonObject);
    }

    /**
     * Fills the model in place from jsonObject; with a null object it returns before touching any
     * field, so earlier values, including the lists, are kept. Each field is read on its own, so
     * statement order only matters for the null-string checks that directly follow each optString.
     */
    private static void readMonitorInfo(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast runs before the null check, so a model of the wrong type fails even when there
        // is no JSON to read.
        SplashMonitorInfo splashMonitorInfo = (SplashMonitorInfo) jsonModel;
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value cannot be coerced to a number, so
        // missing fields read as 0 rather than throwing.
        splashMonitorInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.preloadId = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text JSONObject.NULL.toString() gives ("null"), so
        // this maps it to an empty string; for example a null preloadId in the JSON leaves the
        // field as "", which writeMonitorInfo then omits. A real string "null" is emptied the same
        // way.
        if (JSONObject.NULL.toString().equals(splashMonitorInfo.preloadId)) {
            splashMonitorInfo.preloadId = "";
        }
        splashMonitorInfo.checkStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        // optLong returns 0 for an absent key, which matches the != 0 test used when writing, so
        // unset timings round-trip as an absent key.
        splashMonitorInfo.loadDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.beforeLoadDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.checkDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.loadAndCheckDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.costTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // The list is replaced before the array lookup, so JSON without this array leaves an empty
        // list instead of the previous contents or null.
        splashMonitorInfo.ids = new ArrayList<>();
        JSONArray idsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (idsArray != null) {
            for (int i = 0; i < idsArray.length(); i++) {
                // Each element must be a JSON string, because opt returns the stored object and
                // the cast throws ClassCastException for a number or JSONObject.NULL. Elements are
                // appended in array order, so a three-element array yields a three-element list in
                // the same order.
                splashMonitorInfo.ids.add((String) idsArray.opt(i));
            }
        }
        splashMonitorInfo.count = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.cacheValidTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.size = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(splashMonitorInfo.url)) {
            splashMonitorInfo.url = "";
        }
        splashMonitorInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.materialType = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.totalCount = jsonObject.optInt(StringDecoder.decode("", ""));
        // Same rebuild-then-fill pattern as ids, with the same string-element requirement;
        // creativeIds holds strings even though creativeId is read as a long.
        splashMonitorInfo.creativeIds = new ArrayList<>();
        JSONArray creativeIdsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (creativeIdsArray != null) {
            for (int i = 0; i < creativeIdsArray.length(); i++) {
                splashMonitorInfo.creativeIds.add((String) creativeIdsArray.opt(i));
            }
        }
        splashMonitorInfo.preloadIds = new ArrayList<>();
        JSONArray preloadIdsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (preloadIdsArray != null) {
            for (int i = 0; i < preloadIdsArray.length(); i++) {
                splashMonitorInfo.preloadIds.add((String) preloadIdsArray.opt(i));
            }
        }
        splashMonitorInfo.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.viewSource = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.elementTypes = new ArrayList<>();
        JSONArray elementTypesArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (elementTypesArray != null) {
            for (int i = 0; i < elementTypesArray.length(); i++) {
                // Elements here must already be held as Integer; org.json keeps a number too large
                // for an int as a Long and a fraction as a Double, and either makes this cast
                // throw.
                splashMonitorInfo.elementTypes.add((Integer) elementTypesArray.opt(i));
            }
        }
        splashMonitorInfo.interactiveStyle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(splashMonitorInfo.interactiveStyle)) {
            splashMonitorInfo.interactiveStyle = "";
        }
        splashMonitorInfo.interactivityDefaultStyle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(splashMonitorInfo.interactivityDefaultStyle)) {
            splashMonitorInfo.interactivityDefaultStyle = "";
        }
        splashMonitorInfo.showEndTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // optBoolean gives false for an absent or non-boolean value, the same value the writer
        // leaves out.
        splashMonitorInfo.isRotateComposeTimeout = jsonObject.optBoolean(StringDecoder.decode("", ""));
        splashMonitorInfo.tkDefaultTimeout = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.soSource = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.soLoadTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.offlineSource = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.offlineLoadTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.tkFileLoadTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.tkInitTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.tkRenderTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.nativeLoadTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.isWebTimeout = jsonObject.optBoolean(StringDecoder.decode("", ""));
        splashMonitorInfo.webLoadTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(splashMonitorInfo.templateId)) {
            splashMonitorInfo.templateId = "";
        }
        splashMonitorInfo.templateVersionCode = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.tkTotalTime = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.actionType = jsonObject.optInt(StringDecoder.decode("", ""));
        splashMonitorInfo.callbackType = jsonObject.optInt(StringDecoder.decode("", ""));
        // tkRenderType and loadProcessType are read as longs, unlike the int type fields above,
        // and are written back with the same width.
        splashMonitorInfo.tkRenderType = jsonObject.optLong(StringDecoder.decode("", ""));
        splashMonitorInfo.loadProcessType = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes the model into jsonObject, or into a new object when it is null, so keys already in a
     * caller's object are kept unless a key written here replaces them.
     */
    private static JSONObject writeMonitorInfo(JsonModel jsonModel, JSONObject jsonObject) {
        SplashMonitorInfo splashMonitorInfo = (SplashMonitorInfo) jsonModel;
        JSONObject result = jsonObject == null ? new JSONObject() : jsonObject;
        // Scalars are written only when they differ from the read defaults: status 0 is left out,
        // status 3 is stored, and reading either result back gives the same number.
        if (splashMonitorInfo.status != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.status);
        }
        if (splashMonitorInfo.type != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.type);
        }
        String preloadId = splashMonitorInfo.preloadId;
        // Strings skip both null and "", so a value emptied by the read-side null check never
        // appears as a key.
        if (preloadId != null && !preloadId.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.preloadId);
        }
        if (splashMonitorInfo.checkStatus != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.checkStatus);
        }
        if (splashMonitorInfo.loadDataTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.loadDataTime);
        }
        if (splashMonitorInfo.beforeLoadDataTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.beforeLoadDataTime);
        }
        if (splashMonitorInfo.checkDataTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.checkDataTime);
        }
        if (splashMonitorInfo.loadAndCheckDataTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.loadAndCheckDataTime);
        }
        if (splashMonitorInfo.costTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.costTime);
        }
        // Lists are passed on without an emptiness or null check, unlike the scalars around them;
        // how an empty or null list ends up stored is decided by JsonUtils.putValue.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.ids);
        if (splashMonitorInfo.count != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.count);
        }
        if (splashMonitorInfo.cacheValidTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.cacheValidTime);
        }
        if (splashMonitorInfo.size != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.size);
        }
        String url = splashMonitorInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.url);
        }
        if (splashMonitorInfo.creativeId != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.creativeId);
        }
        if (splashMonitorInfo.materialType != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.materialType);
        }
        if (splashMonitorInfo.totalCount != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.totalCount);
        }
        JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.creativeIds);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.preloadIds);
        if (splashMonitorInfo.posId != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.posId);
        }
        if (splashMonitorInfo.viewSource != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.viewSource);
        }
        // elementTypes is also written unconditionally, carrying the Integer values the reader
        // collected.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.elementTypes);
        String interactiveStyle = splashMonitorInfo.interactiveStyle;
        if (interactiveStyle != null && !interactiveStyle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.interactiveStyle);
        }
        String interactivityDefaultStyle = splashMonitorInfo.interactivityDefaultStyle;
        if (interactivityDefaultStyle != null && !interactivityDefaultStyle.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.interactivityDefaultStyle);
        }
        if (splashMonitorInfo.showEndTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.showEndTime);
        }
        // Booleans are written only when true; false is dropped because optBoolean restores false
        // for a missing key.
        if (splashMonitorInfo.isRotateComposeTimeout) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.isRotateComposeTimeout);
        }
        if (splashMonitorInfo.tkDefaultTimeout != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkDefaultTimeout);
        }
        if (splashMonitorInfo.soSource != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.soSource);
        }
        if (splashMonitorInfo.soLoadTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.soLoadTime);
        }
        if (splashMonitorInfo.offlineSource != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.offlineSource);
        }
        if (splashMonitorInfo.offlineLoadTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.offlineLoadTime);
        }
        if (splashMonitorInfo.tkFileLoadTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkFileLoadTime);
        }
        if (splashMonitorInfo.tkInitTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkInitTime);
        }
        if (splashMonitorInfo.tkRenderTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkRenderTime);
        }
        if (splashMonitorInfo.nativeLoadTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.nativeLoadTime);
        }
        if (splashMonitorInfo.isWebTimeout) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.isWebTimeout);
        }
        if (splashMonitorInfo.webLoadTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.webLoadTime);
        }
        String templateId = splashMonitorInfo.templateId;
        if (templateId != null && !templateId.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.templateId);
        }
        if (splashMonitorInfo.templateVersionCode != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.templateVersionCode);
        }
        if (splashMonitorInfo.tkTotalTime != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkTotalTime);
        }
        if (splashMonitorInfo.actionType != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.actionType);
        }
        if (splashMonitorInfo.callbackType != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.callbackType);
        }
        if (splashMonitorInfo.tkRenderType != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.tkRenderType);
        }
        if (splashMonitorInfo.loadProcessType != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), splashMonitorInfo.loadProcessType);
        }
        // The returned object is the caller's own instance when one was supplied, not a copy.
        return result;
    }
}
