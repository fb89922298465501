/* Stand-in for the ad SDK's WebViewAdInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.JsonModel;

public class WebViewAdInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean autoOpen;
    public int convertType;
    public int clickType;
    public int actionType;
    public WebViewAdExtraInfo extraInfo;
    public boolean needReport;
    public long creativeId;
    public String payload;
    public int sceneType;
    public int adStyle;
    public boolean fromPlayable;
    public boolean skipConfirm;
}
