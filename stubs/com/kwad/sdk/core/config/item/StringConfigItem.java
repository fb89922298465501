/* Stand-in for the ad SDK's StringConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class StringConfigItem {
    public StringConfigItem(String key, String defaultValue) {
    }
}
