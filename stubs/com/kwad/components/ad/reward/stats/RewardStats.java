/* Stand-in for the ad SDK's RewardStats: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.stats;

import com.kwad.sdk.core.JsonModel;

public class RewardStats extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long time;
    public int status;
}
