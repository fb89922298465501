/* Stand-in for the ad SDK's ScriptConfigItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.JsonModel;

public class ScriptConfigItem {
    public ScriptConfigItem(String key) {
    }

    public static class IntPairConfigItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int first;
        public int second;
    }
}
