/* Stand-in for the ad SDK's SDKInitMsg: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class SDKInitMsg extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long launchIntervalTime;
    public long totalDurationTime;
    public int initStatus;
    public String errorReason;
    public int initCount;
    public int initProcess;
    public int initThread;
    public int intDynamicSDK;
    public int intBuildNumber;
}
