/* Stand-in for the ad SDK's WebStatusHolder: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler.status;

import com.kwad.sdk.core.JsonModel;

public class WebStatusHolder extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
}
