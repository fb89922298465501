/* Stand-in for the ad SDK's TachikomaPage: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaPage extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String url;
    public String title;
    public boolean showTitleBar;
}
