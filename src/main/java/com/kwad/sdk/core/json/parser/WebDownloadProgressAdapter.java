/*
 * Serializes a WebDownloadProgress, with its progress, status and totalBytes, to and from a
 * JSONObject. It uses private static helpers reached by casting the model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebDownloadHandler.WebDownloadProgress;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebDownloadProgressAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        WebDownloadProgressAdapter.parseDownloadProgress((WebDownloadProgress)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = WebDownloadProgressAdapter.buildDownloadProgressJson((WebDownloadProgress)model, json);
        return json;
    }
    
    /**
     * A null json is ignored. A missing status or totalBytes reads as 0, while a missing progress
     * reads as NaN, because optDouble's default is NaN.
     */
    private static void parseDownloadProgress(final WebDownloadProgress model, final JSONObject json) {
        if (json == null) {
            return;
        }
        final double progress = json.optDouble(StringDecoder.decode("", ""));
        model.progress = progress;
        final int status = json.optInt(StringDecoder.decode("", ""));
        model.status = status;
        final long totalBytes = json.optLong(StringDecoder.decode("", ""));
        model.totalBytes = totalBytes;
    }
    
    /**
     * Zero values are left out. For example, a progress of 0.0 with status 2 and totalBytes 0
     * writes only the status key. The passed object is reused and returned, or a new one is made
     * when it is null.
     */
    private static JSONObject buildDownloadProgressJson(final WebDownloadProgress model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final double progress = model.progress;
        if (progress != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), progress);
        }
        final int status = model.status;
        if (status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), status);
        }
        final long totalBytes = model.totalBytes;
        if (totalBytes != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), totalBytes);
        }
        return json;
    }
}
