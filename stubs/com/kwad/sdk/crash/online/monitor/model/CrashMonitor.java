/* Stand-in for the ad SDK's CrashMonitor: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.JsonModel;

public class CrashMonitor extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public CrashMonitorConfig config;
}
