/* Stand-in for the ad SDK's RewardInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.data.model;

import com.kwad.sdk.core.JsonModel;

public class RewardInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String rewardText;
}
