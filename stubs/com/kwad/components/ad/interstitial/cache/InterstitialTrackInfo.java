/* Stand-in for the ad SDK's InterstitialTrackInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.interstitial.cache;

import com.kwad.sdk.core.JsonModel;

public class InterstitialTrackInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long timestamp;
    public int firstCount;
    public int secondCount;
}
