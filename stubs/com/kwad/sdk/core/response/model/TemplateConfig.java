/* Stand-in for the ad SDK's TemplateConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class TemplateConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String h5Url;
    public String h5Version;
    public String h5Checksum;
}
