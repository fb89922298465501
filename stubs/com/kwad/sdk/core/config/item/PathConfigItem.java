/* Stand-in for the ad SDK's PathConfigItem: SdkConfigs builds one for its config key; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class PathConfigItem {
    public PathConfigItem(String key) {
    }
}
