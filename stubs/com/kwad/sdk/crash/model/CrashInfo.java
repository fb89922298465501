/* Stand-in for the ad SDK's CrashInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.model;

import com.kwad.sdk.core.JsonModel;

public class CrashInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int errorType;
    public String stackTrace;
    public int sdkType;
    public String threadName;
    public String processName;
    public String version;
    public String extra;
    public String deviceInfo;
}
