/* Stand-in for the ad SDK's WebResourceResponseInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.resource.model;

import com.kwad.sdk.core.JsonModel;

public class WebResourceResponseInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public String contentEncoding;
    public String mimeType;
    public String reasonPhrase;
    public ResponseHeaders headers;
}
