/* Stand-in for the ad SDK's WebPageState: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class WebPageState extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int pageStatus;
    public boolean pageVisible;
    public boolean pageReady;
}
