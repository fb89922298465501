/* Stand-in for the ad SDK's CrashMonitorConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.JsonParseable;
import java.util.List;

public class CrashMonitorConfig extends com.kwad.sdk.core.response.a.a implements JsonParseable {
    public List<String> firstStringList;
    public List<String> secondStringList;
    public List<String> thirdStringList;
    public List<String> fourthStringList;
    public List<MonitorInfo> monitorInfoList;
    public int firstIntValue;
    public int secondIntValue;
    public double doubleValue;
    public int thirdIntValue;
}
