/* Stand-in for the ad SDK's RewardPlayInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.data;

import com.kwad.sdk.core.JsonModel;

public class RewardPlayInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int playType;
    public int endType;
}
