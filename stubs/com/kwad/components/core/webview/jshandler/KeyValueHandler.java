/* Stand-in for the ad SDK's KeyValueHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class KeyValueHandler {
    public static class KeyValue extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String key;
        public String value;
    }
}
