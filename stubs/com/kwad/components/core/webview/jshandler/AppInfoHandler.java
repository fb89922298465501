/* Stand-in for the ad SDK's AppInfoHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class AppInfoHandler {
    public static class AppInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String packageName;
    }

    public static class JsAppInfoParam extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String imei;
        public int osType;
        public String osVersion;
        public int apiLevel;
        public int sdkType;
        public String appVersion;
        public String appName;
        public String appId;
        public String sdkVersion;
        public String manufacturer;
        public String model;
        public String brand;
        public int screenWidth;
        public String locale;
        public int screenHeight;
        public String networkType;
        public String userAgent;
        public int width;
        public int height;
        public int orientation;
        public int flags;
    }
}
