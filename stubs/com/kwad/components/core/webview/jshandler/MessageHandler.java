/* Stand-in for the ad SDK's MessageHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class MessageHandler {
    public static class JsMessage extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String message;
    }
}
