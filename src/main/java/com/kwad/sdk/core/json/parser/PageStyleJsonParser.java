/*
 * Maps the adStyle and pageType integers of a PageStyleInfo to and from a JSONObject through
 * static helpers behind parseJson and toJson. Missing keys read as 0, and zero values are left out
 * when writing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.page.model.PageStyleInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageStyleJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((PageStyleInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((PageStyleInfo) jsonModel, json);
    }

    private static void readFields(PageStyleInfo pageStyle, JSONObject json) {
        if (json != null) {
            // optInt returns 0 when the key is absent, so a page style read from an empty object
            // ends with both fields at 0.
            pageStyle.adStyle = json.optInt(StringDecoder.decode("", ""));
            pageStyle.pageType = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(PageStyleInfo pageStyle, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Each field is checked on its own. For example, adStyle 2 with pageType 0 writes only the
        // adStyle key.
        if (pageStyle.adStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), pageStyle.adStyle);
        }
        if (pageStyle.pageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), pageStyle.pageType);
        }
        return json;
    }
}
