/* Stand-in for the ad SDK's JsCallResult: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler.model;

import com.kwad.sdk.core.JsonModel;

public class JsCallResult extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int errorCode;
    public int subCode;
    public long duration;
    public boolean success;
}
