/* Stand-in for the ad SDK's ExtraInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.extra.model;

import com.kwad.sdk.core.JsonModel;

public class ExtraInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String extraData;
    public long createTime;
    public long updateTime;
    public long expireTime;
    public String extraType;
}
