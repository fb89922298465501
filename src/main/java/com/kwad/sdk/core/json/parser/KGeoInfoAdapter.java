/*
 * Moves a KGeoInfo's latitude, longitude, range and rate between the model and a JSONObject.
 * parseJson fills the model from the object's keys and toJson writes the non-zero fields. Each
 * entry point casts the model and delegates to a private static helper.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.kgeo.KGeoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KGeoInfoAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        KGeoInfoAdapter.parseGeoInfo((KGeoInfo)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = KGeoInfoAdapter.buildGeoInfoJson((KGeoInfo)model, json);
        return json;
    }
    
    /**
     * A null json leaves info as it was. A missing range or rate reads as 0, but a missing
     * latitude or longitude reads as NaN, because NaN is the default optDouble returns.
     */
    private static void parseGeoInfo(final KGeoInfo info, final JSONObject json) {
        if (json == null) {
            return;
        }
        final double latitude = json.optDouble(StringDecoder.decode("", ""));
        info.latitude = latitude;
        final double longitude = json.optDouble(StringDecoder.decode("", ""));
        info.longitude = longitude;
        final int range = json.optInt(StringDecoder.decode("", ""));
        info.range = range;
        final int rate = json.optInt(StringDecoder.decode("", ""));
        info.rate = rate;
    }
    
    /**
     * Zero fields are omitted. For example, a latitude of exactly 0.0 is not written and comes
     * back as NaN after a parse. Returns the passed object filled in, or a new one when it is
     * null.
     */
    private static JSONObject buildGeoInfoJson(final KGeoInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final double latitude = info.latitude;
        if (latitude != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), latitude);
        }
        final double longitude = info.longitude;
        if (longitude != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), longitude);
        }
        final int range = info.range;
        if (range != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), range);
        }
        final int rate = info.rate;
        if (rate != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rate);
        }
        return json;
    }
}
