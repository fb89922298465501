/* Stand-in for the ad SDK's AppPackageInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.packages.model;

import com.kwad.sdk.core.JsonModel;

public class AppPackageInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String appName;
    public String iconUrl;
    public String appDesc;
    public String packageUrl;
    public String version;
    public String md5;
    public int loadType;
    public int packageType;
    public boolean autoLoad;
}
