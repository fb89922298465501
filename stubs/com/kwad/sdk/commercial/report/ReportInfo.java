/* Stand-in for the ad SDK's ReportInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.report;

import com.kwad.sdk.core.JsonModel;

public class ReportInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public int code;
    public String message;
    public String extra;
    public int flag;
}
