/* Stand-in for the ad SDK's ActivityInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.JsonModel;

public class ActivityInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int actTypeId;
    public int sceneTypeId;
}
