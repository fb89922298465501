/* Stand-in for the ad SDK's TimeConfig: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.config.model;

import com.kwad.sdk.core.JsonModel;

public class TimeConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String timeZone;
    public long startTime;
    public long endTime;
    public long duration;
    public String label;
}
