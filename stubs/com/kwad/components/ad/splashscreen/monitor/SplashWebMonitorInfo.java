/* Stand-in for the ad SDK's SplashWebMonitorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.splashscreen.monitor;

import com.kwad.sdk.core.JsonModel;

public class SplashWebMonitorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String event;
    public int status;
    public String url;
    public String sceneId;
    public long durationMs;
    public int timeType;
}
