/* Stand-in for the ad SDK's PlayableExtraHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class PlayableExtraHandler {
    public static class JsPlayableExtraParam extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String playableExtraData;
    }
}
