/* Stand-in for the ad SDK's ReportInfo2: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.JsonModel;

public class ReportInfo2 extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String reportValue;
}
