/* Stand-in for the ad SDK's KGeoInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.kgeo;

import com.kwad.sdk.core.JsonModel;

public class KGeoInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public double latitude;
    public double longitude;
    public int range;
    public int rate;
}
