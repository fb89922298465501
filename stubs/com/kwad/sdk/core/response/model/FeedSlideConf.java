/* Stand-in for the ad SDK's FeedSlideConf: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class FeedSlideConf extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int maxRange;
    public int minRange;
}
