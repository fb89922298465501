/* Stand-in for the ad SDK's TachikomaCount: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaCount extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int count;
}
