/* Stand-in for the ad SDK's TachikomaElementInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaElementInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int height;
}
