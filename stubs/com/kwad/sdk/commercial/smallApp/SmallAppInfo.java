/* Stand-in for the ad SDK's SmallAppInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.smallApp;

import com.kwad.sdk.core.JsonModel;

public class SmallAppInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public String url;
    public String appId;
    public String appName;
    public String pagePath;
    public String extraData;
    public String message;
}
