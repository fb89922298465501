/* Stand-in for the ad SDK's AdVideoPreCacheConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class AdVideoPreCacheConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int adVideoPreCacheSize;
    public boolean continueLoadingAll;
}
