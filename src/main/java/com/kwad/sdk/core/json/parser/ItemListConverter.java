/*
 * Maps a NamedItemList to and from JSON, with the list held under one array key. parseJson builds
 * a fresh list and lets each element's NamedItem.parseJson fill that item. toJson hands the whole
 * list to JsonUtils.putValue in a single call. Both methods cast the incoming JsonModel to
 * NamedItemList, so they fail with ClassCastException for any other model type.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.items.data.model.NamedItem;
import com.kwad.sdk.items.data.model.NamedItemList;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ItemListConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        applyJson((NamedItemList) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((NamedItemList) model, jsonObject);
    }

    private static void applyJson(NamedItemList model, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // The list is replaced before the key is read, so a missing key or a non-array value
        // leaves an empty list and no earlier items.
        model.items = new ArrayList<>();

        JSONArray jsonArrayitems = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArrayitems != null) {
            for (int i = 0; i < jsonArrayitems.length(); ++i) {
                NamedItem item = new NamedItem();
                // optJSONObject returns null for an element that is not an object; that null is
                // still passed on and the item is still added, so an array of three entries always
                // gives three items.
                item.parseJson(jsonArrayitems.optJSONObject(i));
                model.items.add(item);
            }
        }
    }

    private static JSONObject buildJson(NamedItemList model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        // Unlike the string and number fields in the other converters, the list has no emptiness
        // check here, so an empty or null list is passed to putValue unchanged.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.items);

        return jsonObject;
    }
}
