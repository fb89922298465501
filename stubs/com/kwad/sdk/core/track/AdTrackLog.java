/* Stand-in for the ad SDK's AdTrackLog: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.track;

import com.kwad.sdk.core.JsonModel;

public class AdTrackLog extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String templateId;
    public String sceneId;
    public int preLandingPageSwitch;
    public int preLandingPageShowType;
    public int adLiveSwitch;
    public int adTkLiveSwitch;
    public int adLiveComponentReady;
    public int serverCheckSwitch;
    public int rewardAdvanceSwitch;
    public int rewardSkipShowTime;
    public int isPlugin;
    public String apiSdkVersion;
    public int rewardDetailStatusBarHeight;
    public int rewardDetailCallPositionY;
    public int screenOrientation;
}
