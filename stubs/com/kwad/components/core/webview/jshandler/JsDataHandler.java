/* Stand-in for the ad SDK's JsDataHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsDataHandler {
    public static class Data extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String data;
    }
}
