/* Stand-in for the ad SDK's VisibilityHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class VisibilityHandler {
    public static class VisibilityData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int visibility;
    }
}
