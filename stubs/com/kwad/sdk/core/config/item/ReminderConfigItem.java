/* Stand-in for the ad SDK's ReminderConfigItem: SdkConfigs builds one; nothing in the app reads it back. */
package com.kwad.sdk.core.config.item;

public class ReminderConfigItem {
}
