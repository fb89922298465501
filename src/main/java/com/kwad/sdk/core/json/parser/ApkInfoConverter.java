/*
 * Copies the url and packageName fields of an ApkDownloadInfo to and from a JSONObject. parseJson
 * fills both fields, turning absent values into empty strings. toJson writes a field only when it
 * is non-empty, so an empty field and a missing key stand for the same state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.ApkDownloadInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ApkInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        ApkDownloadInfo apkdownloadinfo = (ApkDownloadInfo)jsonmodel;
        
        // A null source returns early and leaves both fields as they were, rather than clearing
        // them.
        if(jsonobject == null)
        {
            return;
        }
        
        // optString yields the text "null" for a JSON null, which is stored as an empty string
        apkdownloadinfo.url = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(apkdownloadinfo.url))
        {
            apkdownloadinfo.url = "";
        }
        apkdownloadinfo.packageName = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(apkdownloadinfo.packageName))
        {
            apkdownloadinfo.packageName = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        ApkDownloadInfo apkdownloadinfo = (ApkDownloadInfo)jsonmodel;
        
        if(jsonobject == null)
        {
            jsonobject = new JSONObject();
        }
        // Null or empty fields are skipped. toJson removes no keys, so a key already present in a
        // passed-in object keeps its old value.
        if(apkdownloadinfo.url != null && !apkdownloadinfo.url.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), apkdownloadinfo.url);
        }
        if(apkdownloadinfo.packageName != null && !apkdownloadinfo.packageName.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), apkdownloadinfo.packageName);
        }
        return jsonobject;
    }
}
