/*
 * Fills an HttpDnsInfo's three lists of HttpDnsInfo.IpInfo from JSON arrays and writes them back
 * out. Each array is handled the same way: the list is replaced with a new empty ArrayList, then
 * one IpInfo is created per element and reads that element through its own parseJson. After a read
 * from a non-null source, a missing array leaves an empty list rather than null. toJson passes all
 * three lists to JsonUtils.putValue without checking whether they are empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpDnsInfoJsonParser implements JsonParser2 {

    private static void parseJson(HttpDnsInfo httpDnsInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The list is reset before reading, so earlier entries are dropped even when the array is
        // missing or empty.
        httpDnsInfo.recommendList = new ArrayList();
        JSONArray recommendArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (recommendArray != null && recommendArray.length() > 0) {
            for (int i = 0; i < recommendArray.length(); i++) {
                HttpDnsInfo.IpInfo ipInfo = new HttpDnsInfo.IpInfo();
                // optJSONObject gives null for an element that is not an object, and the IpInfo is
                // added to the list either way.
                ipInfo.parseJson(recommendArray.optJSONObject(i));
                httpDnsInfo.recommendList.add(ipInfo);
            }
        }
        httpDnsInfo.backUpList = new ArrayList();
        JSONArray backUpArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (backUpArray != null && backUpArray.length() > 0) {
            for (int i = 0; i < backUpArray.length(); i++) {
                HttpDnsInfo.IpInfo ipInfo = new HttpDnsInfo.IpInfo();
                ipInfo.parseJson(backUpArray.optJSONObject(i));
                httpDnsInfo.backUpList.add(ipInfo);
            }
        }
        httpDnsInfo.otherList = new ArrayList();
        JSONArray otherArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        // This early return ends the method because otherList is the last field read; any field
        // read after this block would be skipped whenever this array is missing or empty.
        if (otherArray == null || otherArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < otherArray.length(); i++) {
            HttpDnsInfo.IpInfo ipInfo = new HttpDnsInfo.IpInfo();
            ipInfo.parseJson(otherArray.optJSONObject(i));
            httpDnsInfo.otherList.add(ipInfo);
        }
    }

    private static JSONObject toJson(HttpDnsInfo httpDnsInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), httpDnsInfo.recommendList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), httpDnsInfo.backUpList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), httpDnsInfo.otherList);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((HttpDnsInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((HttpDnsInfo) jsonModel, jsonObject);
    }
}
