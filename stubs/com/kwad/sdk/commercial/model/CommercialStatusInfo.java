/* Stand-in for the ad SDK's CommercialStatusInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class CommercialStatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public String url;
    public String extraInfo;
    public String extraMessage;
}
