/*
 * Reads and writes a StrategyConfig: a long switch value, a long count, a double sample rate and
 * three lists, of strings, of ItemPairInfo and of MatrixAdInfo. Scalars are read with optLong and
 * optDouble and written only when non-zero; each list is rebuilt on read and written
 * unconditionally. Nested objects are filled by their own parseJson, one per array element, in
 * array order. parseJson and toJson cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.strategy.StrategyConfig;
import com.kwad.sdk.strategy.matrix.MatrixAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StrategyConfigParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readStrategyConfig((StrategyConfig) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeStrategyConfig((StrategyConfig) parsingItem, json);
    }

    private static void readStrategyConfig(StrategyConfig strategyConfig, JSONObject json) {
        if (json == null) {
            return;
        }
        strategyConfig.funcSwitch = json.optLong(StringDecoder.decode("", ""));
        // Each list is replaced with a fresh one before its array is read, so a missing array
        // leaves an empty list and never keeps entries from an earlier parse.
        strategyConfig.stringList = new ArrayList<String>();
        JSONArray stringListJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (stringListJSONArray != null) {
            for (int i = 0; i < stringListJSONArray.length(); i++) {
                // Elements are taken with opt and cast, not converted, so each entry must already
                // be a JSON string.
                strategyConfig.stringList.add((String) stringListJSONArray.opt(i));
            }
        }
        strategyConfig.itemPairInfos = new ArrayList<StrategyConfig.ItemPairInfo>();
        JSONArray itemPairInfosJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (itemPairInfosJSONArray != null) {
            for (int i = 0; i < itemPairInfosJSONArray.length(); i++) {
                StrategyConfig.ItemPairInfo itemPairInfo = new StrategyConfig.ItemPairInfo();
                // optJSONObject yields null for an element that is not an object, and that null is
                // what the item's parseJson receives.
                itemPairInfo.parseJson(itemPairInfosJSONArray.optJSONObject(i));
                strategyConfig.itemPairInfos.add(itemPairInfo);
            }
        }
        strategyConfig.byteCount = json.optLong(StringDecoder.decode("", ""));
        // Unlike the long fields, optDouble returns NaN, not 0, when the key is missing.
        strategyConfig.sampleRate = json.optDouble(StringDecoder.decode("", ""));
        strategyConfig.matrixAdInfos = new ArrayList<MatrixAdInfo>();
        JSONArray adInfoListJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (adInfoListJSONArray != null) {
            for (int i = 0; i < adInfoListJSONArray.length(); i++) {
                MatrixAdInfo adInfo = new MatrixAdInfo();
                adInfo.parseJson(adInfoListJSONArray.optJSONObject(i));
                strategyConfig.matrixAdInfos.add(adInfo);
            }
        }
    }

    private static JSONObject writeStrategyConfig(StrategyConfig strategyConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (strategyConfig.funcSwitch != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.funcSwitch);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.stringList);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.itemPairInfos);
        if (strategyConfig.byteCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.byteCount);
        }
        if (strategyConfig.sampleRate != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.sampleRate);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), strategyConfig.matrixAdInfos);
        return json;
    }
}
