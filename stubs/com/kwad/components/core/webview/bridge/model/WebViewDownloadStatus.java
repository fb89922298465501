/* Stand-in for the ad SDK's WebViewDownloadStatus: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewDownloadStatus extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public int progress;
}
