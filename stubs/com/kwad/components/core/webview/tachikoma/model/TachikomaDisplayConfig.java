/* Stand-in for the ad SDK's TachikomaDisplayConfig: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaDisplayConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean autoClose;
    public boolean showOnLoad;
    public int showTime;
    public long delayMillis;
}
