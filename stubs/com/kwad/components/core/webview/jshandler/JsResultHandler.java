/* Stand-in for the ad SDK's JsResultHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsResultHandler {
    public static class JsResultInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int id;
        public int status;
    }
}
