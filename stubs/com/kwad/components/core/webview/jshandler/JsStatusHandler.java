/* Stand-in for the ad SDK's JsStatusHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsStatusHandler {
    public static class JsCallResult extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int status;
        public String errorMsg;
    }
}
