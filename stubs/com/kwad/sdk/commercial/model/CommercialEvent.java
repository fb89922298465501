/* Stand-in for the ad SDK's CommercialEvent: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class CommercialEvent extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public String url;
    public String pkgName;
    public String appName;
    public String iconUrl;
    public int eventType;
    public int eventTime;
}
