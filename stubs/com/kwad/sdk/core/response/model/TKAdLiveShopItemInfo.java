/* Stand-in for the ad SDK's TKAdLiveShopItemInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class TKAdLiveShopItemInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String itemId;
    public String imageUrl;
    public String title;
    public String price;
}
