/* Stand-in for the ad SDK's AdBid: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.adbit;

import com.kwad.sdk.core.JsonModel;

public class AdBid extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long creativeId;
    public long ecpm;
    public int bidEcpm;
    public String winNoticeUrl;
    public String materialId;
}
