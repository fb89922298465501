/* Stand-in for the ad SDK's JsBridgeHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsBridgeHandler {
    public static class JsBridgeParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int type;
    }
}
