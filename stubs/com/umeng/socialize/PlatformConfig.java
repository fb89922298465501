// Stand-in for umeng social's PlatformConfig (com.umeng.socialize, not served): the app registers no platform keys,
// so every platform's app id is empty.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    public static class Platform {
        public final SHARE_MEDIA media;
        public String appid = "";

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform(media);
    }
}
