/* Stand-in for the ad SDK's JsAppStatusHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsAppStatusHandler {
    public static class JsAppInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String appName;
        public String pkgName;
        public String version;
        public int versionCode;
        public long appSize;
        public String md5;
        public String url;
        public String icon;
        public String extraInfo;
    }

    public static class JsStatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public double progress;
        public int status;
    }
}
