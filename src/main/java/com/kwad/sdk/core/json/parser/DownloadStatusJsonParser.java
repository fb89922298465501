/*
 * Reads and writes the int status and progress of a DownloadStatusInfo as JSON for JsonParser2.
 * The public methods cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppStatusHandler.DownloadStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((DownloadStatusInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((DownloadStatusInfo) jsonModel, json);
    }

    private static void parseFields(DownloadStatusInfo downloadStatusInfo, JSONObject json) {
        if (json != null) {
            // With a null json nothing is assigned. Otherwise each absent or non-numeric key sets
            // its field to 0.
            downloadStatusInfo.status = json.optInt(StringDecoder.decode("", ""));
            downloadStatusInfo.progress = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject buildJson(DownloadStatusInfo downloadStatusInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int status = downloadStatusInfo.status;
        // Only non-zero values are put. For example, status 2 with progress 0 writes just the
        // status key, and parsing that back restores progress as 0.
        if (status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), status);
        }
        int progress = downloadStatusInfo.progress;
        if (progress != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), progress);
        }
        return json;
    }
}
