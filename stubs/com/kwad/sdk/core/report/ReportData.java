/* Stand-in for the ad SDK's ReportData: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.JsonModel;

public class ReportData {
    public static class ReportCounts extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int adCount;
        public int actionCount;
    }
}
