/* Stand-in for the ad SDK's WebPageParams: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.model;

import com.kwad.sdk.core.JsonModel;

public class WebPageParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public String title;
    public String params;
}
