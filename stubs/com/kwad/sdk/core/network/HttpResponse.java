/* Stand-in for the ad SDK's HttpResponse: only the fields the app's com.kwad HttpUtils fills. */
package com.kwad.sdk.core.network;

public class HttpResponse {
    public int code;
    public int statusCode;
    public String content;
    public Exception exception;
}
