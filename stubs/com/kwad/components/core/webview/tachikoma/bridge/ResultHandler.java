/* Stand-in for the ad SDK's ResultHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.tachikoma.bridge;

import com.kwad.sdk.core.JsonModel;

public class ResultHandler {
    public static class TachikomaResult extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int status;
        public int errorCode;
        public String errorMsg;
    }
}
