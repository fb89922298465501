/* Stand-in for the ad SDK's RequestModel: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.JsonModel;

public class RequestModel extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String name;
    public String value;
    public int type;
    public int count;
}
