/* Stand-in for the ad SDK's StatusInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class StatusInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public int errorCode;
    public String url;
    public String title;
    public String description;
}
