/* Stand-in for the ad SDK's FeedWebViewInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.feed.monitor;

import com.kwad.sdk.core.JsonModel;

public class FeedWebViewInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String event;
    public String url;
    public String sceneId;
    public long durationMs;
    public int timeType;
}
