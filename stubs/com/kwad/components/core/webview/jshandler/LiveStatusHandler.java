/* Stand-in for the ad SDK's LiveStatusHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.JsonModel;

public class LiveStatusHandler {
    public static class LiveStatus extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int status;
        public long totalWatchingDuration;
        public int watchingUserCount;
        public String displayWatchingUserCount;
        public long liveDuration;
        public int likeUserCount;
        public String displayLikeUserCount;
    }

    public static class LiveStatusData extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int showLiveStatus;
        public int showLiveStyle;
    }
}
