/*
 * Converts a StatusInfo.SplashAdInfo, made of a daily show count plus a nested SplashStyleControl
 * model, to and from a JSONObject. The count is read with optInt and written only when it is
 * non-zero. The nested model parses itself from a sub-object and is written through
 * JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashAdInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillSplashAdInfo((StatusInfo.SplashAdInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildSplashAdInfoJson((StatusInfo.SplashAdInfo) model, json);
    }

    private static void fillSplashAdInfo(StatusInfo.SplashAdInfo info, JSONObject json) {
        if (json == null) {
            return;
        } else {
            info.dailyShowCount = json.optInt(StringDecoder.decode("", ""));
            // Each parse builds a new SplashStyleControl, so style settings from an earlier parse
            // are dropped. This happens even when the key is missing and optJSONObject yields
            // null.
            info.splashStyleControl = new StatusInfo.SplashStyleControl();
            info.splashStyleControl.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject buildSplashAdInfoJson(StatusInfo.SplashAdInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            result = new JSONObject();
        }

        if (info.dailyShowCount != 0) {
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.dailyShowCount);
        }

        JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.splashStyleControl);
        return result;
    }
}
