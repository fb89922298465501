/* Stand-in for the ad SDK's AdBaseInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class AdBaseInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long posId;
    public int sourceType;
    public boolean isLive;
    public long requestId;
    public int adType;
    public int adPosition;
}
