/* Stand-in for the ad SDK's WebErrorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class WebErrorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public int errorCode;
    public String errorReason;
    public int errorType;
}
