/* Stand-in for the ad SDK's InterstitialReportInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.interstitial.report;

import com.kwad.sdk.core.JsonModel;

public class InterstitialReportInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public int type;
    public long loadDataTime;
    public long renderDuration;
    public int renderType;
    public int expectedRenderType;
    public int materialType;
    public long downloadDuration;
    public int downloadType;
    public long downloadSize;
    public long creativeId;
    public String videoUrl;
    public long videoDuration;
    public long playStartedDuration;
    public String abParams;
    public long actionType;
    public long callbackType;
    public long clickSceneType;
    public long itemClickType;
    public double visiblePercent;
}
