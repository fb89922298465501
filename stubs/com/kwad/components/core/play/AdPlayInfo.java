/* Stand-in for the ad SDK's AdPlayInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.play;

import com.kwad.sdk.core.JsonModel;

public class AdPlayInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int playType;
    public long playDuration;
}
