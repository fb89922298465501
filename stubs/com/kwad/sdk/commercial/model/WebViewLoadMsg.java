/* Stand-in for the ad SDK's WebViewLoadMsg: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewLoadMsg extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public int state;
    public String interval;
    public String failReason;
    public String costTime;
}
