/* Stand-in for the ad SDK's WebDownloadHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class WebDownloadHandler {
    public static class WebDownloadProgress extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public double progress;
        public int status;
        public long totalBytes;
    }

    public static class WebJsStringModel extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String value;
    }
}
