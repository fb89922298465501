/* Stand-in for the ad SDK's URLPackage: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.JsonModel;

public class URLPackage extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int page;
    public String identity;
}
