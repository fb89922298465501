/* Stand-in for the ad SDK's VideoPlayInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.video.stats.play;

import com.kwad.sdk.core.JsonModel;

public class VideoPlayInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long startTimeMs;
    public long playedTimeMs;
    public long endTimeMs;
    public long videoDuration;
    public int videoType;
    public String videoUrl;
    public long llsid;
    public long creativeId;
    public long playSessionId;
    public String pageUrl;
}
