/* Stand-in for the ad SDK's BooleanConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class BooleanConfigItem {
    public BooleanConfigItem(String key, boolean defaultValue) {
    }
}
