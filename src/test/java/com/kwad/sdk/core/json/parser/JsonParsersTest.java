/*
 * Checks that the ad SDK's JSON parsers fill a model from a JSONObject and write it back. Each
 * test fills a model, checks its fields, then calls toJson with a null target so the parser builds
 * a fresh object, and compares that object's string form. Between them the tests cover a null
 * input, default values, a model nested inside another, and a list of models.
 */
package com.kwad.sdk.core.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.items.data.model.NamedItem;
import com.kwad.sdk.items.data.model.NamedItemList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The ad SDK's parsers read their models from JSON and write them back.
 * Every hidden key is "" at run time, so each field a parser reads or writes is under the key "".
 */
public class JsonParsersTest {
    private final NativeAdShakeInfoJsonParser shakeParser = new NativeAdShakeInfoJsonParser();

    @Test
    public void parserFillsItsModelFromJsonAndWritesItBack() throws Exception {
        AdInfo.NativeAdShakeInfo info = new AdInfo.NativeAdShakeInfo();

        shakeParser.parseJson(info, new JSONObject().put("", 5));

        assertEquals(5, info.acceleration);
        assertFalse(info.enableShake);
        // With no target given, toJson returns a new object that holds just the one entry that was
        // read in.
        assertEquals("{\"\":5}", shakeParser.toJson(info, null).toString());
    }

    @Test
    public void nullJsonObjectLeavesTheModelAsItIs() {
        AdInfo.NativeAdShakeInfo info = new AdInfo.NativeAdShakeInfo();
        info.enableShake = true;

        // A null object changes nothing: the flag set beforehand and the default acceleration both
        // stay.
        shakeParser.parseJson(info, null);

        assertTrue(info.enableShake);
        assertEquals(0, info.acceleration);
    }

    @Test
    public void defaultValuesAreLeftOutOfTheOutput() throws Exception {
        JSONObject target = new JSONObject();
        // A fresh model holds only default values, so nothing is added to the supplied target.
        assertEquals(0, shakeParser.toJson(new AdInfo.NativeAdShakeInfo(), target).length());

        NamedItem item = new NamedItem();
        NamedItemConverter itemParser = new NamedItemConverter();
        // A JSON null name is read as empty rather than as null, and an empty name is a default,
        // so the written object has no entries.
        itemParser.parseJson(item, new JSONObject().put("", JSONObject.NULL));
        assertEquals("", item.name);
        assertEquals(0, itemParser.toJson(item, null).length());
    }

    @Test
    public void nestedModelIsReadByItsOwnParserAndWrittenInside() throws Exception {
        AdInfo.NativeAdInfo info = new AdInfo.NativeAdInfo();
        NativeAdInfoJsonParser parser = new NativeAdInfoJsonParser();

        // The inner object fills info.shakeInfo, and toJson nests it again in the same shape.
        parser.parseJson(info, new JSONObject().put("", new JSONObject().put("", 3)));

        assertEquals(3, info.shakeInfo.acceleration);
        assertEquals("{\"\":{\"\":3}}", parser.toJson(info, null).toString());
    }

    @Test
    public void listOfModelsIsReadItemByItemAndWrittenAsAnArray() throws Exception {
        NamedItemList list = new NamedItemList();
        ItemListConverter parser = new ItemListConverter();
        JSONArray items = new JSONArray().put(new JSONObject().put("", "a")).put(new JSONObject().put("", "b"));

        // The array's two objects become two items, in order, each with its string in the value
        // field; toJson writes them back as an array of the same shape.
        parser.parseJson(list, new JSONObject().put("", items));

        assertEquals(2, list.items.size());
        assertEquals("b", list.items.get(1).value);
        assertEquals("{\"\":[{\"\":\"a\"},{\"\":\"b\"}]}", parser.toJson(list, null).toString());
    }
}
