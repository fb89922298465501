/* Stand-in for the ad SDK's NativeAdExtraDataImpl: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.JsonModel;

public class NativeAdExtraDataImpl extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean enableShake;
    public int showLiveStatus;
    public int showLiveStyle;
}
