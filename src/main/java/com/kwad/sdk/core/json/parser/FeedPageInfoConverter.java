/*
 * Maps a FeedPageInfo to and from a JSONObject for JsonParser2, each field under a key produced by
 * StringDecoder.decode. The fields are int and long counters and durations, three strings and a
 * list of nested MaterialInfo entries. Reading fills every field, using 0 or an empty string where
 * a key is missing, and always installs a new materialInfoList. Writing leaves out zero numbers
 * and null or empty strings, which the reader turns back into 0 and an empty string, but it always
 * writes the list.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedPageInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFromJson((FeedPageInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeToJson((FeedPageInfo) jsonModel, jsonObject);
    }

    private static void readFromJson(FeedPageInfo feedPageInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt and optLong return 0 for a missing key or a non-numeric value, the same value
            // the writer treats as absent.
            feedPageInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
            feedPageInfo.loadStatus = jsonObject.optInt(StringDecoder.decode("", ""));
            feedPageInfo.adNum = jsonObject.optInt(StringDecoder.decode("", ""));
            feedPageInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
            // loadType and the three durations are longs read with optLong; the other numeric
            // fields use optInt, which would narrow a stored value above Integer.MAX_VALUE.
            feedPageInfo.loadType = jsonObject.optLong(StringDecoder.decode("", ""));
            feedPageInfo.loadDataDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            feedPageInfo.resourceLoadDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            feedPageInfo.materialType = jsonObject.optInt(StringDecoder.decode("", ""));
            // optString returns the text of JSONObject.NULL for a JSON null value, so the check
            // maps that text to an empty string; a real string equal to that text is mapped the
            // same way.
            feedPageInfo.materialUrl = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(feedPageInfo.materialUrl)) {
                feedPageInfo.materialUrl = "";
            }
            feedPageInfo.renderDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            feedPageInfo.renderType = jsonObject.optInt(StringDecoder.decode("", ""));
            feedPageInfo.expectedRenderType = jsonObject.optInt(StringDecoder.decode("", ""));
            feedPageInfo.convertDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            feedPageInfo.extMsg = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(feedPageInfo.extMsg)) {
                feedPageInfo.extMsg = "";
            }
            feedPageInfo.abParams = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(feedPageInfo.abParams)) {
                feedPageInfo.abParams = "";
            }
            feedPageInfo.callbackType = jsonObject.optInt(StringDecoder.decode("", ""));
            // The list is replaced even when the array key is missing, so after a read it is never
            // null and holds exactly as many entries as the array has.
            feedPageInfo.materialInfoList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each slot gets its own MaterialInfo. optJSONObject(i) returns null for an
                    // element that is not an object, so MaterialInfo.parseJson receives null and
                    // the entry is still added. For example, an array of three elements always
                    // gives a list of size three.
                    FeedPageInfo.MaterialInfo materialInfo = new FeedPageInfo.MaterialInfo();
                    materialInfo.parseJson(jsonArray.optJSONObject(i));
                    feedPageInfo.materialInfoList.add(materialInfo);
                }
            }
        }
    }

    private static JSONObject writeToJson(FeedPageInfo feedPageInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Every scalar is guarded so that 0 is left out. For example, status 0 and loadStatus 2
        // write only the loadStatus key.
        int status = feedPageInfo.status;
        if (status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), status);
        }
        int loadStatus = feedPageInfo.loadStatus;
        if (loadStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadStatus);
        }
        int adNum = feedPageInfo.adNum;
        if (adNum != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adNum);
        }
        int type = feedPageInfo.type;
        if (type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), type);
        }
        long loadType = feedPageInfo.loadType;
        if (loadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadType);
        }
        long loadDataDuration = feedPageInfo.loadDataDuration;
        if (loadDataDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadDataDuration);
        }
        long resourceLoadDuration = feedPageInfo.resourceLoadDuration;
        if (resourceLoadDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), resourceLoadDuration);
        }
        int materialType = feedPageInfo.materialType;
        if (materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialType);
        }
        String materialUrl = feedPageInfo.materialUrl;
        // Null and empty strings are skipped, which matches the empty string the reader uses for a
        // missing key.
        if (materialUrl != null && !materialUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedPageInfo.materialUrl);
        }
        long renderDuration = feedPageInfo.renderDuration;
        if (renderDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), renderDuration);
        }
        int renderType = feedPageInfo.renderType;
        if (renderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), renderType);
        }
        int expectedRenderType = feedPageInfo.expectedRenderType;
        if (expectedRenderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), expectedRenderType);
        }
        long convertDuration = feedPageInfo.convertDuration;
        if (convertDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), convertDuration);
        }
        String extMsg = feedPageInfo.extMsg;
        if (extMsg != null && !extMsg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedPageInfo.extMsg);
        }
        String abParams = feedPageInfo.abParams;
        if (abParams != null && !abParams.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedPageInfo.abParams);
        }
        int callbackType = feedPageInfo.callbackType;
        if (callbackType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callbackType);
        }
        // The list is written without a guard, so its key is present even for an empty list; what
        // happens with a null list depends on JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), feedPageInfo.materialInfoList);
        return jsonObject;
    }
}
