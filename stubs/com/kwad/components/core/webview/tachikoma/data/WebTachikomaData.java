/* Stand-in for the ad SDK's WebTachikomaData: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.data;

import com.kwad.sdk.core.JsonModel;

public class WebTachikomaData extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String data;
}
