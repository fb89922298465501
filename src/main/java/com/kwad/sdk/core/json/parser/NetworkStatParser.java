/*
 * Maps a NetworkStat's request timing, connection, response and error fields to and from a flat
 * JSONObject, one key per field, each key produced by StringDecoder.decode. parseJson and toJson
 * cast the model and delegate to readFields and writeFields. Reading uses optLong, optInt and
 * optString, so a missing or unconvertible value becomes 0 or an empty string instead of an
 * exception. Writing emits only non-zero numbers and non-empty strings, so the output is sparse
 * and reading it back restores exactly those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.network.NetworkStat;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NetworkStatParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        // A model that is not a NetworkStat throws ClassCastException here, before any field is
        // read.
        readFields((NetworkStat) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((NetworkStat) model, jSONObject);
    }

    private static void readFields(NetworkStat networkStat, JSONObject jSONObject) {
        // A null object returns before any assignment, so the model keeps its current values; a
        // non-null object overwrites every field, including those whose keys it lacks.
        if (jSONObject == null) {
            return;
        }
        // optLong coerces numbers and numeric strings: a stored 12.7 becomes 12 and the string
        // "250" becomes 250, while a non-numeric value gives 0.
        networkStat.requestStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.requestEndTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.requestCost = jSONObject.optLong(StringDecoder.decode("", ""));
        // retryCount, connectionReused, httpCode, result, networkType, useProxy, useHttps and
        // cacheHit are read as ints; optInt truncates the same way, so 3.9 becomes 3.
        networkStat.retryCount = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.dnsStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.dnsCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.connectStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.connectCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.tlsStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.tlsCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.requestSendCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.waitResponseCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.responseReceiveCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.responseParseCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.callbackStartTime = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.callbackCost = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.totalCost = jSONObject.optLong(StringDecoder.decode("", ""));
        // connectionReused is an int rather than a boolean, so whatever number is read here is
        // kept and written back unchanged unless it is 0.
        networkStat.connectionReused = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.remoteAddress = jSONObject.optString(StringDecoder.decode("", ""));
        // A JSON null arrives from optString as the text "null" and is replaced with an empty
        // string, which also discards a genuine "null" string.
        if (JSONObject.NULL.toString().equals(networkStat.remoteAddress)) {
            networkStat.remoteAddress = "";
        }
        networkStat.httpCode = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.result = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.responseSize = jSONObject.optLong(StringDecoder.decode("", ""));
        networkStat.errorMessage = jSONObject.optString(StringDecoder.decode("", ""));
        // Same null handling as remoteAddress, so writeFields then leaves errorMessage out
        // entirely.
        if (JSONObject.NULL.toString().equals(networkStat.errorMessage)) {
            networkStat.errorMessage = "";
        }
        networkStat.networkType = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.useProxy = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.useHttps = jSONObject.optInt(StringDecoder.decode("", ""));
        networkStat.cacheHit = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(NetworkStat networkStat, JSONObject jSONObject) {
        // Without a target a new object is created; with one, keys are added to the caller's
        // object, which is also the object returned, and its other keys are left as they were.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Each numeric field is written only when non-zero: a stat with retryCount 0 and httpCode
        // 200 produces the httpCode key but no retryCount key, and reading that back gives
        // retryCount 0 again.
        if (networkStat.requestStartTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.requestStartTime);
        }
        if (networkStat.requestEndTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.requestEndTime);
        }
        if (networkStat.requestCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.requestCost);
        }
        if (networkStat.retryCount != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.retryCount);
        }
        if (networkStat.dnsStartTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.dnsStartTime);
        }
        if (networkStat.dnsCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.dnsCost);
        }
        if (networkStat.connectStartTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.connectStartTime);
        }
        if (networkStat.connectCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.connectCost);
        }
        if (networkStat.tlsStartTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.tlsStartTime);
        }
        if (networkStat.tlsCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.tlsCost);
        }
        if (networkStat.requestSendCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.requestSendCost);
        }
        if (networkStat.waitResponseCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.waitResponseCost);
        }
        if (networkStat.responseReceiveCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.responseReceiveCost);
        }
        if (networkStat.responseParseCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.responseParseCost);
        }
        if (networkStat.callbackStartTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.callbackStartTime);
        }
        if (networkStat.callbackCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.callbackCost);
        }
        if (networkStat.totalCost != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.totalCost);
        }
        if (networkStat.connectionReused != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.connectionReused);
        }
        // Strings are skipped when null or empty, so a null remoteAddress and an empty one
        // serialise the same way and both read back as an empty string.
        if (networkStat.remoteAddress != null && !networkStat.remoteAddress.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.remoteAddress);
        }
        if (networkStat.httpCode != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.httpCode);
        }
        if (networkStat.result != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.result);
        }
        if (networkStat.responseSize != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.responseSize);
        }
        if (networkStat.errorMessage != null && !networkStat.errorMessage.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.errorMessage);
        }
        if (networkStat.networkType != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.networkType);
        }
        if (networkStat.useProxy != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.useProxy);
        }
        if (networkStat.useHttps != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.useHttps);
        }
        // A stat whose fields are all still at their defaults adds none of these keys to the
        // object.
        if (networkStat.cacheHit != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jSONObject, StringDecoder.decode("", ""), networkStat.cacheHit);
        }
        return jSONObject;
    }
}
