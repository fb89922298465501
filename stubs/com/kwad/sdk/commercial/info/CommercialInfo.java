/* Stand-in for the ad SDK's CommercialInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.info;

import com.kwad.sdk.core.JsonModel;

public class CommercialInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String pageName;
    public boolean isLoad;
    public int adNum;
    public boolean isFromCache;
    public String pageId;
    public String adSource;
}
