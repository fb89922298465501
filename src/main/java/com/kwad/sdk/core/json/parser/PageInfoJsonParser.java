/*
 * Reads and writes the single int pageType of a PageInfo through a JSONObject key produced by
 * StringDecoder.decode. On read a null object leaves the model unchanged, and on write a null
 * object is replaced by a new one that is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel pageinfo, JSONObject pageinfoJson) {
        readFields((PageInfo) pageinfo, pageinfoJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel pageinfo, JSONObject pageinfoJson) {
        return writeFields((PageInfo) pageinfo, pageinfoJson);
    }

    private static void readFields(PageInfo pageinfo, JSONObject pageinfoJson) {
        if (pageinfoJson == null) {
            return;
        }
        // A missing or non-numeric value sets pageType to 0, overwriting any earlier value.
        pageinfo.pageType = pageinfoJson.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(PageInfo pageinfo, JSONObject pageinfoJson) {
        if (pageinfoJson == null) {
            pageinfoJson = new JSONObject();
        }
        int pageType = pageinfo.pageType;
        // Zero is left out, so reading the output back restores 0 from the absent key.
        if (!(pageType == 0 || pageType == 0)) {
            JsonUtils.putValue(pageinfoJson, StringDecoder.decode("", ""), pageinfo.pageType);
        }
        return pageinfoJson;
    }
}
