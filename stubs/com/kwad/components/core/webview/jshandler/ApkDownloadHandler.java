/* Stand-in for the ad SDK's ApkDownloadHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class ApkDownloadHandler {
    public static class ApkDownloadInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int type;
        public String appName;
        public String pkgName;
        public String version;
        public int versionCode;
        public int targetVersion;
        public String md5;
        public String url;
        public String appDeveloper;
        public String icon;
        public String appDesc;
        public String appId;
        public String privacyUrl;
        public boolean autoInstall;
        public boolean silentInstall;
        public boolean wifiOnly;
    }
}
