/* Stand-in for the ad SDK's CrashInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class CrashInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public List<String> primaryEntries;
    public List<String> secondaryEntries;
    public List<String> tertiaryEntries;
    public double ratio;
}
