/* Stand-in for the ad SDK's CommercialEvent: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.event;

import com.kwad.sdk.core.JsonModel;

public class CommercialEvent extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String actionType;
    public String actionName;
    public String pageName;
    public String extraData;
    public String eventId;
    public String eventValue;
}
