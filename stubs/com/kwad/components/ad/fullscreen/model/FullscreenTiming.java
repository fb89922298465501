/* Stand-in for the ad SDK's FullscreenTiming: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.fullscreen.model;

import com.kwad.sdk.core.JsonModel;

public class FullscreenTiming extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long timestamp;
    public int count;
}
