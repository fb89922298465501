/* Stand-in for the ad SDK's DoubleConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class DoubleConfigItem {
    public DoubleConfigItem(String key, double defaultValue) {
    }
}
