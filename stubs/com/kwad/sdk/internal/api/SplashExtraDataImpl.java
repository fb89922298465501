/* Stand-in for the ad SDK's SplashExtraDataImpl: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.JsonModel;

public class SplashExtraDataImpl extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean disableShake;
    public boolean disableRotate;
    public boolean disableSlide;
}
