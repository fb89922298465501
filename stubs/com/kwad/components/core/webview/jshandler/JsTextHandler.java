/* Stand-in for the ad SDK's JsTextHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class JsTextHandler {
    public static class CounterData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int primaryCount;
        public int secondaryCount;
        public int extraCount;
    }

    public static class TextData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String text;
    }
}
