/* Stand-in for the ad SDK's ImageLoaderInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.imageloader;

import com.kwad.sdk.core.JsonModel;

public class ImageLoaderInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int totalCount;
    public int failedCount;
    public int successCount;
    public double duration;
}
