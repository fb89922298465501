/*
 * Converts an IpInfo model to and from a JSONObject that holds an ip string and an int weight.
 * parseJson and toJson only cast the model and hand off to the two private static helpers, so
 * passing a model of any other type throws ClassCastException. Each key is produced by
 * StringDecoder.decode at the time of the call.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpDnsIpInfoAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        HttpDnsIpInfoAdapter.parseIpInfo((HttpDnsInfo.IpInfo)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = HttpDnsIpInfoAdapter.buildIpInfoJson((HttpDnsInfo.IpInfo)model, json);
        return json;
    }
    
    /**
     * A null json returns at once and leaves info unchanged. A missing ip key reads as "" and a
     * missing weight as 0, which are exactly the values buildIpInfoJson omits.
     */
    private static void parseIpInfo(final HttpDnsInfo.IpInfo info, final JSONObject json) {
        if (json == null) {
            return;
        }
        String ip = json.optString(StringDecoder.decode("", ""));
        info.ip = ip;
        // a JSON null is read back as the text "null"
        if (JSONObject.NULL.toString().equals(info.ip)) {
            info.ip = "";
        }
        final int weight = json.optInt(StringDecoder.decode("", ""));
        info.weight = weight;
    }
    
    /**
     * Fills the caller's object when one is passed, otherwise a new one, and returns it. A null or
     * empty ip and a zero weight are left out.
     */
    private static JSONObject buildIpInfoJson(final HttpDnsInfo.IpInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final String ip = info.ip;
        if (ip != null && !ip.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.ip);
        }
        final int weight = info.weight;
        if (weight != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), weight);
        }
        return json;
    }
}
