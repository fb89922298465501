/* Stand-in for the ad SDK's CountHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.JsonModel;

public class CountHandler {
    public static class TachikomaCountInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int count;
    }
}
