/* Stand-in for the ad SDK's TachikomaAction: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.JsonModel;

public class TachikomaAction extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String name;
    public int actionType;
    public int position;
    public String extra;
}
