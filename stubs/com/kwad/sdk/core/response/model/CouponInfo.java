/* Stand-in for the ad SDK's CouponInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

public class CouponInfo extends com.kwad.sdk.core.response.a.a implements com.kwad.sdk.core.JsonModel, com.kwad.sdk.core.response.base.JsonModel {
    public String displayName;
    public String displayTitle;
    public String displayValue;
    public String displayBase;
    public String displayType;
    public String displayActionWords;
    public String displayDiscount;
}
