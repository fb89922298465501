/* Stand-in for the ad SDK's AppInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.version.model;

import com.kwad.sdk.core.JsonModel;

public class AppInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int id;
    public String name;
    public String packageName;
    public String versionName;
    public String icon;
    public String description;
}
