/* Stand-in for the ad SDK's RewardPlayInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.play;

import com.kwad.sdk.core.JsonModel;

public class RewardPlayInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long time;
    public int status;
}
