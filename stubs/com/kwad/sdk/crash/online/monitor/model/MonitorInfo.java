/* Stand-in for the ad SDK's MonitorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.JsonModel;

public class MonitorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String appId;
    public String url;
    public String sdkVersion;
    public String packageName;
    public String deviceModel;
    public String osVersion;
    public String networkType;
}
