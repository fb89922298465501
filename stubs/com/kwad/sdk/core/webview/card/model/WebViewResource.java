/* Stand-in for the ad SDK's WebViewResource: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.card.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewResource extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int errorCode;
    public String errorMsg;
    public WebViewRect rect;
}
