/* Stand-in for the ad SDK's WebViewParamsHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.webview.card.model.CardParams;

public class WebViewParamsHandler {
    public static class WebViewParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public boolean enabled;
        public String message;
        public int code;
        public CardParams cardParams;
    }
}
