/* Stand-in for the ad SDK's WebViewRect: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewRect extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public double x;
    public double y;
    public int width;
    public int height;
}
