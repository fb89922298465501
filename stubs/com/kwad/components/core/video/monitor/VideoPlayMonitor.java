/* Stand-in for the ad SDK's VideoPlayMonitor: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.video.monitor;

import com.kwad.sdk.core.JsonModel;

public class VideoPlayMonitor {
    public static class VideoPlayResult extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int code;
        public String msg;
        public String videoUrl;
        public long llsid;
        public long creativeId;
        public long expireTime;
        public String trackId;
    }
}
