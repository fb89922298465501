/* Stand-in for the ad SDK's WebViewAdExtraInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.bridge.model;

public class WebViewAdExtraInfo extends com.kwad.sdk.core.response.a.a {
}
