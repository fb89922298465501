/* Stand-in for the ad SDK's ReportInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.JsonModel;

public class ReportInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long llsid;
    public long creativeId;
    public int score;
    public int rank;
    public String source;
}
