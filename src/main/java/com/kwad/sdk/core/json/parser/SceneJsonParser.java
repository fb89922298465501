/*
 * Converts the single int scene of a SceneParams to and from a JSONObject under a key from
 * StringDecoder.decode, omitting the default value on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.SceneParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel sceneparams, JSONObject sceneparamsJson) {
        readFields((SceneParams) sceneparams, sceneparamsJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel sceneparams, JSONObject sceneparamsJson) {
        return writeFields((SceneParams) sceneparams, sceneparamsJson);
    }

    private static void readFields(SceneParams sceneparams, JSONObject sceneparamsJson) {
        if (sceneparamsJson == null) {
            return;
        }
        // Absent or non-numeric input yields 0 through optInt.
        sceneparams.scene = sceneparamsJson.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(SceneParams sceneparams, JSONObject sceneparamsJson) {
        if (sceneparamsJson == null) {
            sceneparamsJson = new JSONObject();
        }
        int scene = sceneparams.scene;
        // A scene of 0 is not written, so the key exists only for non-zero scenes such as 3.
        if (!(scene == 0 || scene == 0)) {
            JsonUtils.putValue(sceneparamsJson, StringDecoder.decode("", ""), sceneparams.scene);
        }
        return sceneparamsJson;
    }
}
