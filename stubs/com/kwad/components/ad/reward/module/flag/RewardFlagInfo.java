/* Stand-in for the ad SDK's RewardFlagInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.module.flag;

import com.kwad.sdk.core.JsonModel;

public class RewardFlagInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean enabled;
}
