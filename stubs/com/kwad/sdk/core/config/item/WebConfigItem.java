/* Stand-in for the ad SDK's WebConfigItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.JsonModel;

public class WebConfigItem {
    public static class Entry extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String primaryValue;
        public String secondaryValue;
    }
}
