/* Stand-in for the ad SDK's StrategyConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.model;

import com.kwad.sdk.core.JsonModel;

public class StrategyConfig {
    public static class ItemPairInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String key;
        public String value;
    }
}
