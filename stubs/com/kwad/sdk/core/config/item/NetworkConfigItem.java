/* Stand-in for the ad SDK's NetworkConfigItem: SdkConfigs builds one; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class NetworkConfigItem {
}
