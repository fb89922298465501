/* Stand-in for the ad SDK's WebCardGetDataResponse: the body that a web card's data request got back. */
package com.kwad.sdk.core.webview.request;

public class WebCardGetDataResponse {
    public String data;
}
