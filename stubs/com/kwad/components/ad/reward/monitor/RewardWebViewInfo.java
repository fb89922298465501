/* Stand-in for the ad SDK's RewardWebViewInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.monitor;

import com.kwad.sdk.core.JsonModel;

public class RewardWebViewInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String event;
    public int status;
    public String url;
    public String source;
    public String sceneId;
    public String pageType;
    public long durationMs;
    public int timeType;
}
