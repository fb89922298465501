/* Stand-in for the ad SDK's JsCommandInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler.command;

import com.kwad.sdk.core.JsonModel;

public class JsCommandInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String command;
}
