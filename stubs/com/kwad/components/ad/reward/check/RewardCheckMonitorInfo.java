/* Stand-in for the ad SDK's RewardCheckMonitorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward.check;

import com.kwad.sdk.core.JsonModel;

public class RewardCheckMonitorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int checkType;
    public int requestStatus;
    public int code;
    public long creativeId;
    public long dataLoadInterval;
    public long posId;
    public int enviType;
}
