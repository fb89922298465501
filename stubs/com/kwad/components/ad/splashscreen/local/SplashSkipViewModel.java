/* Stand-in for the ad SDK's SplashSkipViewModel: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.JsonModel;

public class SplashSkipViewModel extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int skipSecond;
}
