/* Stand-in for the ad SDK's SceneInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.packages.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class SceneInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String sceneId;
    public List<AppPackageInfo> appPackageInfos;
}
