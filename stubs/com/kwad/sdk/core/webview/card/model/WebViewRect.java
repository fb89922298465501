/* Stand-in for the ad SDK's WebViewRect: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.card.model;

public class WebViewRect extends com.kwad.sdk.core.response.a.a {
}
