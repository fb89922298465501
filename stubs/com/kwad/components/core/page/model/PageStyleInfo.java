/* Stand-in for the ad SDK's PageStyleInfo: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.page.model;

import com.kwad.sdk.core.JsonModel;

public class PageStyleInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int adStyle;
    public int pageType;
}
