/* Stand-in for the ad SDK's RewardFlagConfig: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.model.config;

import com.kwad.sdk.core.JsonModel;

public class RewardFlagConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean enabled;
}
