/* Stand-in for the ad SDK's InterstitialCacheInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.interstitial.cache;

import com.kwad.sdk.core.JsonModel;

public class InterstitialCacheInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long timestamp;
    public int count;
}
