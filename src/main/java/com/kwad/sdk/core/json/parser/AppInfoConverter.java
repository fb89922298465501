/*
 * Converts an AppInfo model to and from a JSONObject through the JsonParser2 interface, whose two
 * methods cast the generic JsonModel and hand it to private static helpers. parseJson copies one
 * string field, packageName, into the model, and toJson writes it back only when it is non-empty.
 * Both directions get their key from the same StringDecoder.decode call, so reading and writing
 * stay in step.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler.AppInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoConverter
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model,
                                JSONObject jsonObject) {
        // The cast throws ClassCastException for any JsonModel that is not an AppInfo, so this
        // converter only works for that type.
        applyJson((AppInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((AppInfo) model, jsonObject);
    }

    private static void applyJson(AppInfo model, JSONObject jsonObject) {
        // A null source returns at once and leaves any packageName the model already held.
        if (jsonObject == null) {
            return;
        }

        // String
        model.packageName = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null", so that value, and a literal "null"
        // string, becomes "", the same as a missing key.
        if (JSONObject.NULL.toString().equals(model.packageName)) {
            model.packageName = "";
        }
    }

    private static JSONObject buildJson(AppInfo model,
                                        JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no caller object a new one is made; otherwise the field is added to the
            // caller's object, and that same object is returned.
            jsonObject = new JSONObject();
        }

        // String
        if (model.packageName != null
                && !model.packageName.equals("")) {
            // Null and empty names are skipped, so a model with packageName "" writes nothing and
            // parses back to "", which keeps the round trip stable.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), model.packageName);
        }

        return jsonObject;
    }
}
