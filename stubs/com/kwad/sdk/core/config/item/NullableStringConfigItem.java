/* Stand-in for the ad SDK's NullableStringConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class NullableStringConfigItem {
    public NullableStringConfigItem(String key, String defaultValue) {
    }

    public NullableStringConfigItem(String key, String defaultValue, boolean flag) {
    }
}
