/*
 * Converts an InstalledActivateInfo, a boolean card switch plus a long show time, to and from JSON
 * via JsonParser2. The public methods cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InstalledActivateJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((AdMatrixInfo.InstalledActivateInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((AdMatrixInfo.InstalledActivateInfo) jsonModel, json);
    }

    private static void parseFields(AdMatrixInfo.InstalledActivateInfo installedActivateInfo, JSONObject json) {
        if (json != null) {
            // A null json leaves both fields untouched. An absent key yields false for cardSwitch
            // and 0 for showTime.
            installedActivateInfo.cardSwitch = json.optBoolean(StringDecoder.decode("", ""));
            installedActivateInfo.showTime = json.optLong(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(AdMatrixInfo.InstalledActivateInfo installedActivateInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // cardSwitch is written only when true and showTime only when non-zero. A false/0 model
        // therefore adds nothing to the object, and parsing that back gives the same false/0
        // state.
        if (installedActivateInfo.cardSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), installedActivateInfo.cardSwitch);
        }
        long showTime = installedActivateInfo.showTime;
        if (showTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), showTime);
        }
        return json;
    }
}
