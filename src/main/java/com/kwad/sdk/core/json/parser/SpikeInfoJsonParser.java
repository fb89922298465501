/*
 * Converts an AdProductInfo.SpikeInfo, made of an end time plus a sold stock count and an original
 * stock count, to and from a JSONObject. parseJson reads them with optLong and optInt. toJson
 * writes each one only when it is non-zero, so an absent key and a zero value mean the same thing
 * in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SpikeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSpikeInfo((AdProductInfo.SpikeInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSpikeInfoJson((AdProductInfo.SpikeInfo) model, json);
    }

    private static void fillSpikeInfo(AdProductInfo.SpikeInfo info, JSONObject json) {
        // A null object keeps the earlier endTime and stock counts.
        if (json == null) {
            return;
        } else {
            info.endTime = json.optLong(StringDecoder.decode("", ""));
            info.soldStock = json.optInt(StringDecoder.decode("", ""));
            info.originalStock = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildSpikeInfoJson(AdProductInfo.SpikeInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        if (info.endTime != 0L) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.endTime);
        }

        // Example: soldStock 0 with originalStock 100 writes only the original stock key, and
        // parsing that output gives soldStock 0 again.
        if (info.soldStock != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.soldStock);
        }

        if (info.originalStock != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.originalStock);
        }

        return result;
    }
}
