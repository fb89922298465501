/* Stand-in for the ad SDK's FloatConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class FloatConfigItem {
    public FloatConfigItem(String key, float defaultValue) {
    }
}
