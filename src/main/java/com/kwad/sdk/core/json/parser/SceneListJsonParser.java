/*
 * Maps a SceneInfo, made of a string scene id plus a list of AppPackageInfo entries, to and from
 * JSON. Reading builds each entry with a new AppPackageInfo and its own parseJson, while writing
 * drops an empty or null id but always passes the whole list to JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.packages.model.AppPackageInfo;
import com.kwad.sdk.packages.model.SceneInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneListJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel sceneinfo, JSONObject sceneinfoJson) {
        readFields((SceneInfo) sceneinfo, sceneinfoJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel sceneinfo, JSONObject sceneinfoJson) {
        return writeFields((SceneInfo) sceneinfo, sceneinfoJson);
    }

    private static void readFields(SceneInfo sceneinfo, JSONObject sceneinfoJson) {
        if (sceneinfoJson == null) {
            return;
        }
        sceneinfo.sceneId = sceneinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneinfo.sceneId)) {
            sceneinfo.sceneId = "";
        }
        // The list is replaced before reading, so earlier entries are discarded and a missing or
        // non-array value leaves it empty rather than null.
        sceneinfo.appPackageInfos = new ArrayList();
        JSONArray appPackageInfosArray = sceneinfoJson.optJSONArray(StringDecoder.decode("", ""));
        if (appPackageInfosArray != null) {
            for (int i = 0; i < appPackageInfosArray.length(); i++) {
                AppPackageInfo appPackageInfoInstance = new AppPackageInfo();
                // Every element, object or not, adds one AppPackageInfo after its parseJson call;
                // a non-object element reaches parseJson as null from optJSONObject.
                appPackageInfoInstance.parseJson(appPackageInfosArray.optJSONObject(i));
                sceneinfo.appPackageInfos.add(appPackageInfoInstance);
            }
        }
    }

    private static JSONObject writeFields(SceneInfo sceneinfo, JSONObject sceneinfoJson) {
        if (sceneinfoJson == null) {
            sceneinfoJson = new JSONObject();
        }
        String sceneId = sceneinfo.sceneId;
        if (!(sceneId == null || sceneId.equals(""))) {
            JsonUtils.putValue(sceneinfoJson, StringDecoder.decode("", ""), sceneinfo.sceneId);
        }
        // Unlike sceneId, the list is written without an empty check.
        JsonUtils.putValue(sceneinfoJson, StringDecoder.decode("", ""), sceneinfo.appPackageInfos);
        return sceneinfoJson;
    }
}
