/* Stand-in for the ad SDK's TachikomaFlagState: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaFlagState extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean enabled;
    public int type;
}
