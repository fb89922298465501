/* Stand-in for the ad SDK's CreativeIdHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class CreativeIdHandler {
    public static class CreativeIdData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public long creativeId;
    }
}
