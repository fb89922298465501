/* Stand-in for the ad SDK's LocalSplashInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.JsonModel;

public class LocalSplashInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long lastShowTime;
    public int showCount;
}
