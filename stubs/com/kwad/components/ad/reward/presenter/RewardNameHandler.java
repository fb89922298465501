/* Stand-in for the ad SDK's RewardNameHandler: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.presenter;

import com.kwad.sdk.core.JsonModel;

public class RewardNameHandler {
    public static class RewardName extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String name;
    }
}
