/* Stand-in for the ad SDK's ImpInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.request.model;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.scene.URLPackage;

public class ImpInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long pageScene;
    public long subPageScene;
    public String sdkExtraData;
    public long posId;
    public long entryScene;
    public int adNum;
    public int action;
    public int width;
    public int height;
    public long cpmBidFloor;
    public int adStyle;
    public URLPackage urlPackage;
    public String promoteId;
    public String comment;
    public String backUrl;
    public long userCommRateBuying;
    public long userCommRateSharing;
    public int screenOrientation;
    public String extraData;
}
