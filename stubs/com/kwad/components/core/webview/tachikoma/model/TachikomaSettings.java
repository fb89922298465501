/* Stand-in for the ad SDK's TachikomaSettings: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaSettings extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int mode;
    public int value;
    public boolean flag;
}
