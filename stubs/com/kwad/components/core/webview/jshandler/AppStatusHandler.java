/* Stand-in for the ad SDK's AppStatusHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class AppStatusHandler {
    public static class AppInfoConfigItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String url;
        public String packageName;
    }

    public static class DownloadStatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int status;
        public int progress;
    }
}
