/* Stand-in for the ad SDK's CardDataHandler: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.card;

import com.kwad.sdk.core.JsonModel;

public class CardDataHandler {
    public static class CardDataRequest extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String url;
        public String method;
        public String params;
    }
}
