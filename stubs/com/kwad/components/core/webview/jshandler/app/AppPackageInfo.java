/* Stand-in for the ad SDK's AppPackageInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler.app;

import com.kwad.sdk.core.JsonModel;

public class AppPackageInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String packageName;
}
