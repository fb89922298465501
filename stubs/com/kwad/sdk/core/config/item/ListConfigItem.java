/* Stand-in for the ad SDK's ListConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

import java.util.List;

public class ListConfigItem {
    public ListConfigItem(String key, List<String> defaultValue) {
    }
}
