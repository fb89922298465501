/* Stand-in for the ad SDK's CommercialEventDetail: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.event;

import com.kwad.sdk.core.JsonModel;

public class CommercialEventDetail extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String detailKey;
    public String detailValue;
}
