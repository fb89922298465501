/*
 * Converts an AdMatrixInfo.SplashActionBarInfo, made of a title plus a nested DownloadTexts model,
 * to and from a JSONObject. The title is handled as a plain string. The nested model parses and
 * serialises itself: parseJson passes it the sub-object, and toJson hands it to
 * JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashActionBarJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSplashActionBarInfo((AdMatrixInfo.SplashActionBarInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSplashActionBarJson((AdMatrixInfo.SplashActionBarInfo) model, json);
    }

    private static void fillSplashActionBarInfo(AdMatrixInfo.SplashActionBarInfo info, JSONObject json) {
        if (json == null) {
            return;
        } else {
            info.title = json.optString(StringDecoder.decode("", ""));
            // optString yields the text "null" for a JSON null; keep an empty string instead
            if (JSONObject.NULL.toString().equals(info.title)) {
                info.title = "";
            }

            // A new DownloadTexts replaces the old one on every parse, even when the key is
            // absent. In that case optJSONObject returns null, and null is what the nested
            // parseJson receives.
            info.downloadTexts = new AdMatrixInfo.DownloadTexts();
            info.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject buildSplashActionBarJson(AdMatrixInfo.SplashActionBarInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        if (info.title != null && !info.title.equals("")) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.title);
        }

        // Unlike the title, downloadTexts is handed to putJsonModel with no check of its own.
        JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.downloadTexts);
        return result;
    }
}
