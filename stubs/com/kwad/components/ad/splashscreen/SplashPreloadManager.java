/* Stand-in for the ad SDK's SplashPreloadManager: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.splashscreen;

import com.kwad.sdk.core.JsonModel;

public class SplashPreloadManager {
    public static class PreLoadItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
    }
}
