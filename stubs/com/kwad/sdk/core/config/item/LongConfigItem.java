/* Stand-in for the ad SDK's LongConfigItem: SdkConfigs builds one per config key with its default value; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class LongConfigItem {
    public LongConfigItem(String key, long defaultValue) {
    }

    public LongConfigItem(String key) {
    }
}
