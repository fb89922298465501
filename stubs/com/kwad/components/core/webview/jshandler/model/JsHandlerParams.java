/* Stand-in for the ad SDK's JsHandlerParams: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler.model;

import com.kwad.sdk.core.JsonModel;

public class JsHandlerParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public String title;
    public String desc;
}
