/* Stand-in for the ad SDK's WebViewState: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewState extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String state;
    public String message;
    public int code;
    public String extra;
}
