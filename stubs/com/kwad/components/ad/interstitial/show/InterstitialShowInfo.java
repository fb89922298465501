/* Stand-in for the ad SDK's InterstitialShowInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.interstitial.show;

import com.kwad.sdk.core.JsonModel;

public class InterstitialShowInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long timestamp;
    public int count;
}
