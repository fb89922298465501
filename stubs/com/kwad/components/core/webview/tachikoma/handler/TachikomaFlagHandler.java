/* Stand-in for the ad SDK's TachikomaFlagHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.JsonModel;

public class TachikomaFlagHandler {
    public static class TachikomaFlag extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public boolean enabled;
        public int mode;
    }
}
