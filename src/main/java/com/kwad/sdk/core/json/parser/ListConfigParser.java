/*
 * Reads and writes a ListConfig as JSON: an integer type plus an array of ListItem objects, each
 * item filled by its own parseJson. parseJson and toJson only cast the model and delegate to the
 * static helpers, so passing any other JsonModel throws ClassCastException. Keys come from
 * StringDecoder.decode, and the read and write sides must use matching keys for a round trip to
 * hold.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.strategy.list.config.ListConfig;
import com.kwad.sdk.strategy.list.config.ListItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ListConfigParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel parsingItem, JSONObject json) {
        readListConfig((ListConfig) parsingItem, json);
    }

    @Override
    public final JSONObject toJson(JsonModel parsingItem, JSONObject json) {
        return writeListConfig((ListConfig) parsingItem, json);
    }

    private static void readListConfig(ListConfig listConfig, JSONObject json) {
        // A null object returns at once and leaves the model untouched, including any list it
        // already holds.
        if (json == null) {
            return;
        }
        listConfig.configType = json.optInt(StringDecoder.decode("", ""));
        // The list is replaced on every read, so a missing array gives an empty list rather than
        // keeping old items.
        listConfig.listItems = new ArrayList<ListItem>();
        JSONArray listItemListJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (listItemListJSONArray != null) {
            for (int i = 0; i < listItemListJSONArray.length(); i++) {
                ListItem listItem = new ListItem();
                listItem.parseJson(listItemListJSONArray.optJSONObject(i));
                listConfig.listItems.add(listItem);
            }
        }
    }

    private static JSONObject writeListConfig(ListConfig listConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero is omitted; on reading, optInt gives 0 for a missing key, so type 0 still survives
        // a round trip.
        if (listConfig.configType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), listConfig.configType);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), listConfig.listItems);
        return json;
    }
}
