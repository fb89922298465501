/* Stand-in for the ad SDK's IntPairConfig: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.feature.config.model.data;

import com.kwad.sdk.core.JsonModel;

public class IntPairConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int first;
    public int second;
}
