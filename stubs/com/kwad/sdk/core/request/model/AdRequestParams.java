/* Stand-in for the ad SDK's AdRequestParams: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.JsonModel;

public class AdRequestParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int adStyle;
    public int taskType;
    public int count;
    public long sequence;
}
