/* Stand-in for the ad SDK's RewardStatus: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.view.model;

import com.kwad.sdk.core.JsonModel;

public class RewardStatus extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
}
