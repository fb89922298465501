/* Stand-in for the ad SDK's SdkVersionInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.version.model;

import com.kwad.sdk.core.JsonModel;

public class SdkVersionInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int versionCode;
    public String sdkVersion;
    public String buildNumber;
}
