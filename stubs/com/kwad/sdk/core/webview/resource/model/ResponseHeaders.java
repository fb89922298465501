/* Stand-in for the ad SDK's ResponseHeaders: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.resource.model;

public class ResponseHeaders extends com.kwad.sdk.core.response.a.a {
}
