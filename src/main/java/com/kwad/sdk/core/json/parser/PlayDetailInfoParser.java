/*
 * Converts an AdStyleInfo.PlayDetailInfo, made of a style type plus six nested sections, to and
 * from a JSONObject. Parsing reads the type, then builds each nested model and lets its own
 * parseJson read the matching sub-object, so the field-level work happens in those models. Writing
 * puts the type only when non-zero and passes every nested model to JsonUtils.putModel. The
 * JsonParser2 methods cast the model and delegate to the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayDetailInfoParser implements JsonParser2 {
    /**
     * A null json returns early and keeps every existing field. Otherwise all seven fields are
     * replaced.
     */
    private static void fromJson(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing type reads as 0, which toJson treats as unset.
        playDetailInfo.type = json.optInt(StringDecoder.decode("", ""));
        // Each section gets a new instance before parsing, so it is non-null afterwards even when
        // optJSONObject returns null for an absent or non-object value. None of the six sections
        // reads another here, so their order carries no dependency.
        playDetailInfo.detailWebCardInfo = new AdStyleInfo.PlayDetailInfo.DetailWebCardInfo();
        playDetailInfo.detailWebCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.detailTopToolBarInfo = new AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo();
        playDetailInfo.detailTopToolBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.actionBarInfo = new AdStyleInfo.PlayDetailInfo.ActionBarInfo();
        playDetailInfo.actionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.patchAdInfo = new AdStyleInfo.PlayDetailInfo.PatchAdInfo();
        playDetailInfo.patchAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.detailCommonInfo = new AdStyleInfo.PlayDetailInfo.DetailCommonInfo();
        playDetailInfo.detailCommonInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.drawAdInfo = new AdStyleInfo.PlayDetailInfo.DrawAdInfo();
        playDetailInfo.drawAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Writes into the caller's json if one is given, keeping its keys, or into a new object
     * otherwise, and returns it.
     */
    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        JSONObject result = json == null ? new JSONObject() : json;
        int type = playDetailInfo.type;
        // A type of zero is omitted, while a type of 3 would be written as an int.
        if (type != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), type);
        }
        // The nested sections are handed to putModel without any check here, whatever their state.
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.detailWebCardInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.detailTopToolBarInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.actionBarInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.patchAdInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.detailCommonInfo);
        JsonUtils.putModel(result, StringDecoder.decode("", ""), playDetailInfo.drawAdInfo);
        return result;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel model, JSONObject json) {
        // Throws ClassCastException if model is not a PlayDetailInfo.
        fromJson((AdStyleInfo.PlayDetailInfo) model, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return toJson((AdStyleInfo.PlayDetailInfo) model, json);
    }
}
