/* Stand-in for the ad SDK's FeedErrorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.feed.monitor;

import com.kwad.sdk.core.JsonModel;

public class FeedErrorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long materialType;
    public long width;
    public long feedType;
    public long errorType;
}
