/* Stand-in for the ad SDK's HttpRequestInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.JsonModel;

public class HttpRequestInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public String host;
    public int httpCode;
    public String errorMsg;
    public int errorCode;
}
