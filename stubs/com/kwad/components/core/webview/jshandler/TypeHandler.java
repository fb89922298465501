/* Stand-in for the ad SDK's TypeHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class TypeHandler {
    public static class TypeData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int type;
        public int index;
    }
}
