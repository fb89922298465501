/* Stand-in for the ad SDK's TargetingInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.JsonModel;

public class TargetingInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String tagOne;
    public String tagTwo;
    public int thirdAge;
    public int thirdGender;
    public String thirdInterest;
}
