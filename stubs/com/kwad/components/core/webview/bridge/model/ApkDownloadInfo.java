/* Stand-in for the ad SDK's ApkDownloadInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.JsonModel;

public class ApkDownloadInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public String packageName;
}
