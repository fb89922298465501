/* Stand-in for the ad SDK's StatusInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class StatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int type;
    public int code;
    public StatusInfo.SplashAdInfo splashAdInfo;
    public StatusInfo.NativeAdRequestInfo nativeAdRequestInfo;
    public List<AdRequestParams> adRequestParams;

    public static class NativeAdRequestInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public StatusInfo.NativeAdStyleControl nativeAdStyleControl;
    }

    public static class NativeAdStyleControl extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public boolean enableShake;
    }

    public static class SplashAdInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int dailyShowCount;
        public StatusInfo.SplashStyleControl splashStyleControl;
    }

    public static class SplashStyleControl extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public boolean disableShake;
        public boolean disableRotate;
        public boolean disableSlide;
    }
}
