/* Stand-in for the ad SDK's AdStatusInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class AdStatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean loadFromCache;
    public long loadDataTime;
    public long downloadFinishTime;
    public int downloadType;
    public long downloadSize;
    public int downloadStatus;
}
