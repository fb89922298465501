/* Stand-in for the ad SDK's JsContentHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsContentHandler {
    public static class Content extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String data;
    }
}
