/* Stand-in for the ad SDK's StatsInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.utils.stats;

import com.kwad.sdk.core.JsonModel;

public class StatsInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int primaryCount;
    public int secondaryCount;
    public int tertiaryCount;
}
