/* Stand-in for the ad SDK's InterstitialRealTimeInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.interstitial.report.realtime.model;

import com.kwad.sdk.core.JsonModel;

public class InterstitialRealTimeInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long renderType;
    public long monitorIndex;
    public String materialUrl;
}
