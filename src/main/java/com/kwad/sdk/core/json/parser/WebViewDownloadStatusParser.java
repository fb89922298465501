/*
 * Reads and writes the two int fields of WebViewDownloadStatus, status and progress, under keys
 * from StringDecoder.decode. Missing or non-numeric values read as 0, and 0 is never written, so a
 * zero field round-trips as an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewDownloadStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewDownloadStatusParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // Casts to WebViewDownloadStatus; other model types throw ClassCastException.
        readFields((WebViewDownloadStatus) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((WebViewDownloadStatus) jsonModel, json);
    }

    private static void readFields(WebViewDownloadStatus downloadStatus, JSONObject json) {
        // A null object leaves both fields as they were.
        if (json != null) {
            downloadStatus.status = json.optInt(StringDecoder.decode("", ""));
            downloadStatus.progress = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(WebViewDownloadStatus downloadStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A status or progress of 0 adds no key; for example progress 0 is omitted and optInt
        // gives 0 back on read.
        if (downloadStatus.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadStatus.status);
        }
        if (downloadStatus.progress != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), downloadStatus.progress);
        }
        return json;
    }
}
